/*
 * Decides whether to request a native page-fill ad early from the loader created for id 666, and
 * sends that request. The constructor attaches the loader and prepares a request builder.
 * startLoad checks the pool state, the reading range from the ScreenListener, gating flags,
 * frequency and per-chapter limits, then sends one request with this handler as listener. The
 * callback overrides have empty bodies, so this class does nothing with results or errors.
 */
package app.ad.screen;

import android.app.Activity;
import android.content.Context;

import com.evveza.common.YYUtils;

import app.sdk.AdSdk;
import app.core.ad.base.load.AdLoaderBase;
import app.ad.sdk.base.slot.AdSlot;
import app.sdk.ad.loader.base.handler.AdHandlerListener;
import com.evveza.ad.manager.AdLoaderManager;
import ad.core.state.impl.AdViewPresenter;
import app.ad.pool.NativeAdDispatcher;
import app.reward.cache.ReadGate;
import app.ad.page.listener.ScreenListener;
import app.ad.sdk.report.AdReporter;
import app.ad.store.AdKvStore;
import app.reader.FrequencyControl;
import app.reader.stats.store.AdStatsStore;
import app.service.ServiceLocator;

import java.util.List;

/**
 * 页面填充广告处理器
 *
 * <p>使用 666 广告池加载广告，结合阅读位置判断是否允许加速请求。</p>
 */
public class PageFillHandler extends AdLoaderBase<AdViewPresenter, AdHandlerListener> {

    /**
     * Must be set before startLoad reaches the pool checks; a null listener throws there once all
     * three checks pass.
     */
    public ScreenListener screenListener;

    public final String handleName = "YYPageFillHandle";

    /**
     * 构造函数
     *
     * @param bookId    小说 ID
     * @param chapterId 章节 ID
     */
    public PageFillHandler(int bookId, int chapterId) {
        super(665, bookId, chapterId);
        // The loader is created with class NativeAdDispatcher, and startLoad casts adManager to
        // that type.
        attachManager(AdLoaderManager.getInstance().createLoader(666, NativeAdDispatcher.class));
        // 初始化请求构建器
        requestBuilder = new AdSlot.AdRequestBuilder()
                .setSiteId(siteId)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setPlaceId(siteId)
                .setExtra("");
    }

    /**
     * 设置 ScreenListener
     */
    public void setScreenListener(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    /**
     * 尝试加速请求广告
     */
    @Override
    public void startLoad(Activity activity) {
        super.startLoad(activity);
        // 检测是否能加速请求广告
        boolean hasConfig = adManager.hasValidConfig();
        // 666广告池中是否有等待请求的广告位
        boolean preloadEmpty = adManager.isPreloadEmpty();
        // 是否需要填充广告池
        boolean needRefill = ((NativeAdDispatcher) adManager).shouldPrefetchMore();
        String taskDesc = "检测是否能加速请求广告 是否有配置: " + hasConfig + " 666广告池中是否有等待请求的广告位: " + !preloadEmpty + " 是否需要填充下限: " + needRefill;
        // If any of the three checks is false, the call ends with nothing loaded and nothing
        // recorded.
        if (hasConfig && preloadEmpty && needRefill) {
            int startPosition = screenListener.getStartIndex();
            int chapterNum = screenListener.getEndIndex();
            // The span between the two indexes; start 3 and end 8 gives 5, which goes to the
            // frequency and per-chapter limit checks.
            int readChapter = chapterNum - startPosition;
            // 未处于免时状态 且 处于解锁状态才可加速请求广告
            if (!ReadGate.getInstance().isFreeTimeActive() && !AdKvStore.isKeyExpired("screen_free_time")
                    && !AdSdk.isReady() && AdSdk.isChapterUnlocked(startPosition,
                    chapterNum)) {
                // A frequency limit or a failed count check ends the call without the stats record
                // that the gating else branch writes.
                if (!FrequencyControl.getInstance().isLimited(startPosition, readChapter)) {
                    // 检测广告总次数是否显示上限
                    if (adManager.isChapterAdAllowed(screenListener.isVipChapter(), readChapter, screenListener.getChapterAdsConfig())) {
                        // The slot is reported before loading, and the show flag passed to loadAd
                        // is false.
                        AdSlot slot = requestBuilder.build();
                        AdReporter.report(slot.extra, slot.siteId);
                        adManager.loadAd(activity, slot, false, this);
                    }
                }
            } else {
                // Any failed gating condition records one key made of the yyyy-MM-dd date, an
                // underscore and the SDK launch count.
                String curDate = YYUtils.getCurrDate("yyyy-MM-dd");
                ServiceLocator.INSTANCE.get(AdStatsStore.class).record(curDate + "_" + AdSdk.getLaunchCount());
            }
        }
    }

    /**
     * This and the overrides below have empty bodies, so this class adds no handling for the
     * request sent in startLoad.
     */
    @Override
    public void prepareLoad(Context context, boolean carryCallback, boolean noDataStore) {
        // 无实现
    }

    @Override
    public void onResponse(List<AdViewPresenter> responses) {
        // 无实现
    }

    @Override
    public void onError(int errorCode, String msg) {
        // 无实现
    }

    @Override
    public void onDestroy() {
        // 无实现
    }

    @Override
    public void onContextReady(Context context) {
        // 无实现
    }
}
