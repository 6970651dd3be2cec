/*
 * Decides whether the sign-in screen ad may show and records each exposure. canShow reloads the
 * SignInConfig from RewardCache and stores it for createBuilder. It passes only when the user has
 * not signed today, the network is up, today's exposures are below maxExposeCount, the launch
 * count reaches firstExposeReadSeconds, and the interval since the last exposure has passed.
 * onExpose writes today's launch count and an incremented exposure count to SignRecord as
 * day-prefixed strings, which the next canShow reads back.
 */
package ad.screensign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.util.Util;

import ad.constants3.SlotIds;
import app.ad.screen.strategy.AdRequestBuilder;
import app.ad.screen.base.ScreenAdBase;
import app.sdk.AdSdk;
import ad.sdk.request.LayoutRequest;
import app.ad.core.model.request.AdRequest;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceConfig;
import app.reward.cache.RewardCache;
import app.ad.sdk.reward.config.SignInConfig;
import app.ad.user.sign.SignChecker;
import app.ad.user.sign.SignRecord;
import app.service.ServiceLocator;

import java.util.HashMap;

public class ScreenSignAd extends ScreenAdBase<SignInConfig> {

    public static final String TAG = "screen_sign_video";
    /**
     * Set by canShow on every call, including to null; createBuilder passes whatever it holds, so
     * canShow must run first.
     */
    private SignInConfig config;

    public final String placementCode = "30-11-1";

    @Override
    public AdRequestBuilder<SignInConfig> createBuilder(int layoutType) {
        AdRequestBuilder<SignInConfig> builder = super.createBuilder(layoutType);
        builder.setConfig(config);
        builder.requestId = generateRequestId();
        // Each builder asks for display mode 1 and a single display, with a fresh request id.
        builder.displayMode = 1;
        builder.displayCount = 1;
        return builder;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean canShow() {
        config = RewardCache.getInstance().getSignInConfig();
        YYLog.logE(TAG, config == null ? "【插屏签到】配置为空" : config.toString());
        if (config == null) {
            YYLog.logE(TAG, "【插屏签到】配置为空，不展示");
            return false;
        }

        // A pending ad only blocks a new one when an interval is configured. With
        // exposeIntervalSeconds <= 0, canShow can return true again before onExpose clears the
        // flag.
        if (pendingShow) {
            if (config.exposeIntervalSeconds > 0) {
                YYLog.logE(TAG, "【插屏签到】已经有等待展示的广告了，不展示");
                return false;
            }
        }

        // Both an existing sign-in today and a missing connection stop here, though the log text
        // names only the first case.
        if (SignChecker.isSigned(AdSdk.getUserId2()) || !Util.Network.isConnected()) {
            YYLog.logD(TAG, "用户 " + AdSdk.getUserId2() + " 当天已签到，不展示");
            return false;
        }

        // The count is read for the current day only. Records are saved as day, underscore, value
        // in onExpose.
        int curExposeCount = Util.Time.getValueOfCurrentDay(ServiceLocator.INSTANCE.get(SignRecord.class).getExposeCountRecord());
        YYLog.logD(TAG, String.format("【插屏签到】当天已曝光次数%d，后台配置曝光次数%d", curExposeCount, config.maxExposeCount));
        // Example: maxExposeCount 3 with 3 exposures today returns false, and a maxExposeCount of
        // 0 or less blocks every show.
        if (curExposeCount >= config.maxExposeCount) {
            YYLog.logD(TAG, "【插屏签到】当天已曝光次数大于后台配置曝光次数，不展示");
            return false;
        }

        // The launch count from AdSdk is the value compared with the read-second thresholds below
        // and stored by onExpose.
        int curReadTime = AdSdk.getLaunchCount();
        int lastSignReadTime = Util.Time.getValueOfCurrentDay(ServiceLocator.INSTANCE.get(SignRecord.class).getReadTimeRecord());
        YYLog.logD(TAG, String.format("【插屏签到】当天已阅读%d秒，后台配置首次曝光时长%d秒", curReadTime, config.firstExposeReadSeconds));
        if (curReadTime < config.firstExposeReadSeconds) {
            YYLog.logD(TAG, "【插屏签到】首次曝光阅读时长不满足，不展示");
            return false;
        }
        int realTimeGap = curReadTime - lastSignReadTime;
        YYLog.logD(TAG, "当前阅读时长" + curReadTime + " 上次满足条件时记录的阅读时长：" + lastSignReadTime + " 间隔了" + (realTimeGap) + "秒，后台配置间隔为" + config.exposeIntervalSeconds + "秒");
        // With no earlier value for today (0 or less) the interval check is skipped. Otherwise,
        // for example, last 600, now 900 and interval 600 give a gap of 300, so the method returns
        // false.
        if (lastSignReadTime > 0 && realTimeGap < config.exposeIntervalSeconds) {
            YYLog.logD(TAG, "【插屏签到】阅读时长间隔不满足，不展示");
            return false;
        }


        // The flag is set only after every check passes, and only onExpose clears it.
        pendingShow = true;
        YYLog.logE(TAG, "【插屏签到】满足展示条件，去展示 ------");
        return true;
    }

    @Override
    public AdSlot buildSlot(AdRequest request) {
        // The slot's source config comes from the shared screen slot id, with an empty second
        // argument and 0.
        AdSourceConfig config = buildRequest(request.siteId, "", SlotIds.SCREEN_SLOT, 0);
        // The layout request uses getAdType, so this slot carries 5002.
        return new AdSlot.AdSlotBuilder()
                .setSource(request.bookId)
                .setScene(request.chapterId)
                .setSiteId(request.siteId)
                .setStyle(63)
                .setEnabled(true)
                .setLayout(new LayoutRequest.LayoutRequestBuilder().setLayout(getAdType()).build())
                .setSourceConfig(config)
                .build();
    }

    @Override
    public void onShowed(Context context, AdSlot ad, SignInConfig config) {

    }

    @Override
    public void onClosed(boolean hasReward, SignInConfig config) {
    }

    @Override
    public void onClick(Activity activity, SignInConfig config) {
        YYLog.logE(TAG, "【插屏签到】点击");
    }

    @Override
    public void onFailed(int code, String message, SignInConfig config) {
    }

    @Override
    public void onExpose(SignInConfig config) {
        int curReadTime = AdSdk.getLaunchCount();
        // Clearing the flag lets canShow pass its pending check again.
        pendingShow = false;
        String currDay = YYUtils.getCurrDate("yyyy-MM-dd");
        ServiceLocator.INSTANCE.get(SignRecord.class).setReadTimeRecord(currDay + "_" + curReadTime);
        // The count is read again here rather than taken from canShow, so a stored value of 2 for
        // today becomes 3.
        int curExposeCount = Util.Time.getValueOfCurrentDay(ServiceLocator.INSTANCE.get(SignRecord.class).getExposeCountRecord());
        ServiceLocator.INSTANCE.get(SignRecord.class).setExposeCountRecord(currDay + "_" + (curExposeCount + 1));
        YYLog.logE(TAG, "【插屏签到】曝光----- 增加后曝光次数：" + (curExposeCount+1) + " configObj: " + config + " this: " + this);

        HashMap<String, String> map = new HashMap<>();
        // The show event is tracked under placementCode with type 3, source 2005 and the user id
        // from SignRecord.
        map.put("type", "3");
        map.put("source", "2005");
        map.put("id", ServiceLocator.INSTANCE.get(SignRecord.class).getUserId());
        AdSdk.trackEvent(placementCode, "show", 0, "", map);
    }

    @Override
    public int getAdType() {
        return 5002;
    }
}
