package app.core.ad.response.task;

/** The click record carried in a reward's extra: the clicked ad's id. */
public class ClickInfo {
    public int adId;
}
