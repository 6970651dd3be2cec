package app.ad.page.listener;

import app.ad.sdk.interval.chapter.ChapterAdsConfig;

/**
 * What the reader page tells its page-ad handles: the chapters read in this session (start and
 * current index, whose difference is the chapter number the ad rules count) and the current
 * chapter's ad rules.
 */
public interface ScreenListener {

    int getStartIndex();

    int getEndIndex();

    boolean isVipChapter();

    ChapterAdsConfig getChapterAdsConfig();
}
