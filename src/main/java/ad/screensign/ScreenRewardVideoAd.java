/*
 * Offers a rewarded-video entry inside the screen ad flow and grants its reward. canShow loads the
 * matched FloatConfig from RewardCache into currentConfig and checks daily limits and counters
 * kept in AdStatsStore. createBuilder then builds the request from that same config, so canShow
 * has to run first. onExpose records the show time and a read-time value and counts the exposure,
 * and onClick starts the video through loadAndShow. The base class listener then calls onShowed,
 * onClosed or onFailed, where the completion is counted, the reward is applied and events are
 * tracked.
 */
package ad.screensign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evveza.ad.R;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.toast.YYToast;
import com.evveza.common.util.Util;

import ad.constants3.SlotIds;
import app.sdk.AdSdk;
import app.reward.cache.RewardCache;
import app.reader.ad.reward.data.AdConfigResponse.FloatConfig;
import app.ad.core.event.reward.RewardEvent;
import ad.sdk.request.LayoutRequest;
import app.ad.core.model.request.AdRequest;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.store.AdKvStore;
import app.core.ad.util.ContentUtils;
import app.reader.stats.store.AdStatsStore;
import app.ad.screen.strategy.AdRequestBuilder;
import app.ad.screen.base.ScreenAdBase;
import app.service.ServiceLocator;

import java.util.Date;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

public class ScreenRewardVideoAd extends ScreenAdBase<FloatConfig> {

    public static final String TAG = "screen_reward_video";
    public final String clickEventId = "12-67-1";
    public final String rewardEventId = "12-67-2";
    public final String failEventId = "12-67-3";
    /**
     * Overwritten by every canShow call, including with null when no config matches; createBuilder
     * reads it to fill the builder.
     */
    private FloatConfig currentConfig;


    @SuppressLint("DefaultLocale")
    private String getRewardDesc(FloatConfig configObj) {
        // The text depends on rewardType. Types 1 and 2 describe a duration formatted by
        // Util.Time.getTimeDesc (ad-free time or VIP time), and type 3 uses rewardValue as a coin
        // count. Any other type, or a null config, gives an empty string.
        String desc = "";
        if (configObj == null) {
            return desc;
        }
        if (configObj.rewardType == 1) {
            desc = String.format("看视频免%s广告", Util.Time.getTimeDesc(configObj.rewardValue));
        } else if (configObj.rewardType == 2) {
            desc = String.format("看视频赠送%sVIP会员权益", Util.Time.getTimeDesc(configObj.rewardValue));
        } else if (configObj.rewardType == 3) {
            desc = String.format("看视频领取%d金币", configObj.rewardValue);
        }
        return desc;
    }

    private int getRewardBackground(FloatConfig configObj) {
        if (configObj == null) {
            return 0;
        }
        // Unknown reward types and null configs return 0 instead of a resource id.
        int background = 0;
        if (configObj.rewardType == 1) {
            background = R.mipmap.yyad_screen_reward_free_bg;
        } else if (configObj.rewardType == 2) {
            background = R.mipmap.yyad_screen_reward_vip_bg;
        } else if (configObj.rewardType == 3) {
            background = R.mipmap.yyad_screen_reward_coin_bg;
        }
        return background;
    }

    private void reportFail(FloatConfig configObj) {
        if (configObj == null) {
            return;
        }
        HashMap<String, String> maps = new HashMap<>();
        maps.put("type", String.valueOf(configObj.rewardType));
        AdSdk.trackEvent(failEventId, "show", 0, "", maps);
    }

    private void reportReward(FloatConfig configObj) {
        if (configObj == null) {
            return;
        }
        HashMap<String, String> maps = new HashMap<>();
        maps.put("type", String.valueOf(configObj.rewardType));
        maps.put("value", String.valueOf(configObj.rewardValue));
        AdSdk.trackEvent(rewardEventId, "show", 0, "", maps);
    }

    @SuppressLint("DefaultLocale")
    private void showRewardToast(FloatConfig configObj) {
        if (configObj == null) {
            return;
        }
        // An unmatched rewardType leaves msg empty, and the toast is still shown with that empty
        // text.
        String msg = "";
        if (configObj.rewardType == 1) {
            msg = String.format("观看成功，%s内阅读页免广告", Util.Time.getTimeDesc(configObj.rewardValue));
        } else if (configObj.rewardType == 2) {
            msg = String.format("观看成功，获得%svip特权", Util.Time.getTimeDesc(configObj.rewardValue));
        } else if (configObj.rewardType == 3) {
            msg = String.format("观看成功，%d金币已到账", configObj.rewardValue);
        }
        YYToast.showToast(AdSdk.getContext(), msg, Toast.LENGTH_LONG, AdSdk.isVipUser());
    }

    @Override
    public AdRequestBuilder<FloatConfig> createBuilder(int type) {
        AdRequestBuilder<FloatConfig> builder = super.createBuilder(type);
        // currentConfig comes from the latest canShow. If that call found no config, the builder
        // gets a null config, an empty description and background 0.
        builder.setConfig(currentConfig);
        builder.requestId = generateRequestId();
        builder.rewardDesc = getRewardDesc(currentConfig);
        builder.backgroundRes = getRewardBackground(currentConfig);
        builder.displayMode = 1;
        builder.displayCount = 1;
        return builder;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean canShow() {
        FloatConfig configObj = RewardCache.getInstance().getMatchedConfigF();
        this.currentConfig = configObj;
        YYLog.logE(TAG, configObj == null ? "配置为空" : configObj.toString());
        if (currentConfig == null) {
            YYLog.logE(TAG, "screen激励视频配置为空，不展示");
            return false;
        }

        // Zero or negative limits reject the entry before any stored counter is read.
        if (configObj.showLimit <= 0 || configObj.completeLimit <= 0) {
            YYLog.logE(TAG, "screen激励视频配置曝光次数或完成次数小于1，不展示");
            return false;
        }

        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        //当天插屏看视频入口已曝光次数
        int dayFirstShowCount = Util.Time.getValueOfCurrentDay(serviceLocator.get(AdStatsStore.class).getEntryInsertRecord());
        if (dayFirstShowCount >= configObj.showLimit) {
            YYLog.logE(TAG, String.format("当天插屏看视频入口已曝光次数%d，后台配置曝光次数%d，不展示", dayFirstShowCount, configObj.showLimit));
            return false;
        }

        //当天看视频完成次数
        int dayFirstSuccessCount = Util.Time.getValueOfCurrentDay(serviceLocator.get(AdStatsStore.class).getCompleteRecord());
        if (dayFirstSuccessCount >= configObj.completeLimit) {
            YYLog.logE(TAG, String.format("当天已完成次数%d，后台配置完成次数%d", dayFirstSuccessCount, configObj.completeLimit));
            return false;
        }

        //当前阅读时长
        int readTime = AdSdk.getLaunchCount();
        //触发插屏阅读时长
        int readTimeShowReward = configObj.readMinutes * 60;
        YYLog.logE(TAG, String.format("当天已阅读%d秒，后台配置首次曝光时长%d秒", readTime, readTimeShowReward));
        //当前阅读时长不足首次曝光时长，不展示
        if (readTime < readTimeShowReward) {
            YYLog.logE(TAG, "【时长判定】时长不满足，不展示");
            return false;
        }

        //当天插屏广告已曝光次数
        int dayScreenAdShowCount = Util.Time.getValueOfCurrentDay(serviceLocator.get(AdStatsStore.class).getScreenAdShowRecord());
        //插屏广告已曝光次数不足首次曝光广告数，不展示
        if (dayScreenAdShowCount < configObj.firstAdCount) {
            YYLog.logE(TAG, String.format("【首次判定】插屏广告已曝光数%d，后台配置首次曝光广告数%d", dayScreenAdShowCount, configObj.firstAdCount));
            return false;
        }

        //间隔内插屏广告已曝光次数，首次间隔按已满足处理
        int dayFirstEnterCount = Util.Time.getValueOfCurrentDay(serviceLocator.get(AdStatsStore.class).getIntervalRecord());

        // Before the persisted flag is set, the check substitutes max(firstAdCount,
        // intervalAdCount) so the interval test passes. Example: firstAdCount 3 and
        // intervalAdCount 5 give 5, and 5 < 5 is false, so the entry is not blocked. The flag then
        // stays true for later calls.
        if (!serviceLocator.get(AdStatsStore.class).isIntervalInitialized()){
            dayFirstEnterCount = Math.max(configObj.firstAdCount, configObj.intervalAdCount);
            serviceLocator.get(AdStatsStore.class).setIntervalInitialized(true);
        }

        //插屏广告已曝光次数不足间隔广告次数，不展示
        if (dayFirstEnterCount < configObj.intervalAdCount) {
            YYLog.logE(TAG, String.format("【间隔判定】插屏广告已曝光%d次，后台配置广告间隔%d", dayFirstEnterCount, configObj.intervalAdCount));
            return false;
        }

        YYLog.logD(TAG, "满足插屏激励视频展示条件，去插入插页看视频占位。。。");
        String nowDate = YYUtils.getCurrDate("yyyy-MM-dd");
        // These side effects happen only on success: the interval counter restarts at 0 and
        // today's entry count grows by one.
        serviceLocator.get(AdStatsStore.class).setIntervalRecord(nowDate + "_" + 0);
        serviceLocator.get(AdStatsStore.class).setEntryInsertRecord(nowDate + "_" + (dayFirstShowCount + 1));
        return true;
    }

    @Override
    public AdSlot buildSlot(AdRequest request) {
        AdSourceConfig sourceConfig = buildRequest(request.siteId, "", SlotIds.SCREEN_SLOT, 0);
        AdSlot slot = new AdSlot.AdSlotBuilder().setBookId(request.bookId).
                setChapterId(request.chapterId).
                setSiteId(request.siteId).
                setShowFlags(63).
                setInsert(true).
                setLayoutRequest(new LayoutRequest.LayoutRequestBuilder()
                        .setLayout(getAdType())
                        .build())
                .setSourceConfig(sourceConfig)
                .build();

        return slot;
    }

    @Override
    public void onExpose(FloatConfig configObj) {
        if (configObj == null) {
            return;
        }
        // Stored so onClick can pass them on; an onClick before any onExpose would use the field
        // defaults of 0.
        lastShowTime = System.currentTimeMillis();
        readTimeAtShow = AdSdk.getLaunchCount();
        String nowDate = YYUtils.getCurrDate("yyyy-MM-dd");
        //当天插屏看视频入口已曝光次数
        int dayFirstShowCount = Util.Time.getValueOfCurrentDay(ServiceLocator.INSTANCE.get(AdStatsStore.class).getEntryExposeRecord());
        // Counts exposures separately from the insert count kept by canShow, and sets today's ad
        // count record back to 0.
        ServiceLocator.INSTANCE.get(AdStatsStore.class).setEntryExposeRecord(nowDate + "_" + (dayFirstShowCount + 1));
        ServiceLocator.INSTANCE.get(AdStatsStore.class).setAdCountRecord(nowDate + "_" + 0);

        YYLog.logE(TAG, "插屏看视频广告入口曝光,增加曝光次数，增加后曝光次数为：" + (dayFirstShowCount + 1));
        HashMap<String, String> maps = new HashMap<>();
        maps.put("type", String.valueOf(configObj.rewardType));
        // Uses clickEventId with action "show"; onClick sends the same id with "click".
        AdSdk.trackEvent(clickEventId, "show", 0, "", maps);
    }

    @Override
    public void onClick(Activity activity, FloatConfig configObj) {
        if (configObj == null) {
            return;
        }
        // The extra string carries lastShowTime from the preceding onExpose. loadAndShow is given
        // ad position 66 and the read-time value captured at exposure, not the current one.
        String uCoin = ContentUtils.buildExtra(
                0,
                0,
                21,
                15,
                lastShowTime
        );
        loadAndShow(activity, 66, readTimeAtShow, uCoin, configObj);

        HashMap<String, String> maps = new HashMap<>();
        maps.put("type", String.valueOf(configObj.rewardType));
        AdSdk.trackEvent(clickEventId, "click", 0, "", maps);
    }

    @Override
    public void onClosed(boolean success, FloatConfig configObj) {
        if (configObj == null) {
            return;
        }
        if (success) {
            showRewardToast(configObj);

            // Coin rewards post a RewardEvent with the second flag false plus setCoinReward(true);
            // other reward types post it with both flags true.
            if (configObj.rewardType == 3) {
                RewardEvent rewardEvent = new RewardEvent(true, false);
                rewardEvent.setCoinReward(true);

                EventBus.getDefault().post(rewardEvent);

            } else {
                EventBus.getDefault().post(new RewardEvent(true, true));
            }
        } else {
            // A close without success is tracked with failEventId, the same event onFailed sends.
            reportFail(configObj);
        }
    }

    @Override
    public void onShowed(Context context, AdSlot slot, FloatConfig configObj) {
        if (configObj == null) {
            return;
        }
        //当天看视频完成次数
        int dayFirstSuccessCount = Util.Time.getValueOfCurrentDay(ServiceLocator.INSTANCE.get(AdStatsStore.class).getCompleteRecord());
        String nowDate = YYUtils.getCurrDate("yyyy-MM-dd");
        // This increment is what the completeLimit check in canShow reads on later calls.
        ServiceLocator.INSTANCE.get(AdStatsStore.class).setCompleteRecord(nowDate + "_" + +(dayFirstSuccessCount + 1));

        // rewardValue is in minutes for both duration types. Type 1 stores now plus rewardValue ×
        // 60000 ms as the ad-free expiry, and type 2 sets the same end time through
        // AdSdk.setEndTime; for example, 30 gives 1,800,000 ms. The long cast keeps the product
        // from overflowing int.
        if (configObj.rewardType == 1) {
            //看视频阅读页免广告
            AdKvStore.saveRewardVideoViewTime(System.currentTimeMillis() + ((long) configObj.rewardValue * 60000L));
        } else if (configObj.rewardType == 2) {
            Date endDate = new Date();
            endDate.setTime(System.currentTimeMillis() + ((long) configObj.rewardValue * 60000));
            AdSdk.setEndTime(endDate);
        }
        reportReward(configObj);
    }

    @Override
    public void onFailed(int code, String msg, FloatConfig configObj) {
        if (configObj == null) {
            return;
        }
        reportFail(configObj);
        // The toast is posted through the shared weak handler instead of being shown directly from
        // the error callback.
        YYHandler.getInstance().weakHandler.post(() -> {
            YYToast.showToast(AdSdk.getContext(), "休息一下再试", Toast.LENGTH_LONG, AdSdk.isVipUser());
        });
    }

    @Override
    public int getAdType() {
        // This is the same key under which AdStrategyManager registers this class.
        return 5001;
    }
}
