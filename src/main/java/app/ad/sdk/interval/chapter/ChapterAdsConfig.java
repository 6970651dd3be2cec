package app.ad.sdk.interval.chapter;

/**
 * Where a book's chapter ads begin: status 1 means no chapter limit, otherwise ads start at the
 * first ad chapter and recur every interval chapters.
 */
public class ChapterAdsConfig {
    public int status;
    public int adInitChapter;
    public int adIntervalChapter;

    public int getStatus() {
        return status;
    }

    public int getAdInitChapter() {
        return adInitChapter;
    }

    public int getAdIntervalChapter() {
        return adIntervalChapter;
    }
}
