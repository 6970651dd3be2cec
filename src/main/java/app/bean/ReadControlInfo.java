/*
 * Mutable value object for one reading control action: a control type string plus chapter, book,
 * chapter-count and progress integers. The four constructors each fill one more field than the
 * last, and any field a constructor skips keeps Java's default of 0.
 */
package app.bean;

public class ReadControlInfo {
    private int bookId;
    private int chapterCount;
    private int chapterId;
    private String controlType;
    private int progress;

    /**
     * Leaves bookId, chapterCount and progress at 0, so readers of those getters see 0 and cannot
     * tell it from a real zero.
     */
    public ReadControlInfo(String controlType, int chapterId){
        this.controlType = controlType;
        this.chapterId = chapterId;
    }

    public ReadControlInfo(String controlType, int chapterId, int bookId) {
        this.controlType = controlType;
        this.chapterId = chapterId;
        this.bookId  = bookId;
    }

    public ReadControlInfo(String controlType, int chapterId, int bookId, int chapterCount) {
        this.controlType = controlType;
        this.chapterId = chapterId;
        this.bookId  = bookId;
        this.chapterCount = chapterCount;
    }

    /**
     * Only way to set progress, because the class has no setter for it; progress cannot change
     * after construction.
     */
    public ReadControlInfo(String controlType, int chapterId, int bookId, int chapterCount, int progress) {
        this.controlType = controlType;
        this.chapterId = chapterId;
        this.bookId  = bookId;
        this.chapterCount = chapterCount;
        this.progress = progress;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getControlType() {
        return controlType;
    }

    public int getProgress() {
        return progress;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }
}
