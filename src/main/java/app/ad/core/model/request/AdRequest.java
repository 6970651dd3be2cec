package app.ad.core.model.request;

/** Where a screen strategy's ad goes: the site and the book and chapter being read. */
public class AdRequest {

    public int siteId;
    public int bookId;
    public int chapterId;
}
