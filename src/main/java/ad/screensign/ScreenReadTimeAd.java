/*
 * Decides whether an interstitial ad may be shown based on how long the user has read, using a
 * list of exposure rules (tiers) from AdSdk.getStatistics(). canShow finds the highest reached
 * tier and rejects it if it equals the last tier shown or if ScreenLevelRule reports it
 * unavailable; otherwise it remembers the tier in lastShownLevel. onExpose later tracks that tier
 * and marks it shown in ScreenLevelRule. reset clears lastShownLevel so the same tier can pass the
 * repeat check again.
 */
package ad.screensign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.evveza.common.YYLog;

import ad.constants3.SlotIds;
import app.sdk.AdSdk;
import ad.sdk.request.LayoutRequest;
import app.ad.core.model.request.AdRequest;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.record.stats.ScreenLevelRule;
import ad.config.ExposureRule;
import ad.config.ExposureRuleProvider;
import app.ad.screen.strategy.AdRequestBuilder;
import app.ad.screen.base.ScreenAdBase;

import java.util.HashMap;
import java.util.List;

public class ScreenReadTimeAd extends ScreenAdBase<ExposureRuleProvider> {

    public static final String TAG = "ScreenReadTime";

    public int currentLevel;
    /**
     * -2 is the cleared value. It differs from every tier index and from the -1 that
     * findCurrentLevel returns when no tier is reached, so the first check after a reset never
     * matches.
     */
    public int lastShownLevel = -2;

    @Override
    public AdRequestBuilder<ExposureRuleProvider> createBuilder(int type) {
        AdRequestBuilder<ExposureRuleProvider> builder = super.createBuilder(type);
        builder.setConfig(AdSdk.getStatistics());
        builder.requestId = generateRequestId();
        builder.displayMode = 1;
        builder.displayCount = 1;
        return builder;
    }

    @Override
    public void reset() {
        YYLog.logE(TAG, "【插屏阅读时长】 重置插页阅读时长 ------ ");
        lastShownLevel = -2;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean canShow() {
        YYLog.logE(TAG, "【插屏阅读时长】 检测开始");
        YYLog.logE(TAG, AdSdk.getStatistics() == null ? "【插屏阅读时长】配置为空" : AdSdk.getStatistics().toString());
        // findCurrentLevel and reportLevels both read getStatistics() without a null check, so
        // this guard must stay before them.
        if (AdSdk.getStatistics() == null) {
            YYLog.logE(TAG, "【插屏阅读时长】配置为空，不展示");
            return false;
        }
        currentLevel = findCurrentLevel();
        YYLog.logE(TAG, "【插屏阅读时长】当前阅读时长满足最大档位下标 -- " + currentLevel);
        if (currentLevel == -1) {
            YYLog.logE(TAG, "【插屏阅读时长】没有可领取的档位 ------------");
            return false;
        }

        // Blocks showing the same tier twice in a row, even before onExpose records it as shown.
        if (lastShownLevel == currentLevel) {
            YYLog.logE(TAG, "【插屏阅读时长】两次下标相同 不展示");
            return false;
        }
        if (!ScreenLevelRule.isLevelAvailable(currentLevel)) {
            YYLog.logE(TAG, "【插屏阅读时长】当前档位曝光过 ------------");
            return false;
        }
        // Recorded here, before the ad is exposed, because onExpose reports and marks this stored
        // tier rather than recomputing it.
        lastShownLevel = currentLevel;
        pendingShow = true;
        YYLog.logE(TAG, "【插屏阅读时长】满足展示条件，去展示 ------");
        return true;
    }

    @Override
    public AdSlot buildSlot(AdRequest request) {
        // Passes request.siteId as the site id, an empty place id and SlotIds.SCREEN_SLOT as the
        // style alias, with no refresh interval.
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

//档位获取

    /**
     * 当前插屏阅读时长达到的档位
     */
    public int findCurrentLevel() {
        int currentReadTime = AdSdk.getReadSeconds();
        YYLog.logE(TAG, "【插屏阅读时长】当前阅读时长 : " + currentReadTime);
        List<ExposureRule> rules = AdSdk.getStatistics().getRules();
        if (rules == null || rules.size() == 0) {
            //无档位
            return -1;
        }
        // Scans from the last rule down and returns the first index whose minutes threshold,
        // converted to seconds, is reached and whose state is not 2. Example: with minutes 1, 5,
        // 10 and 400 read seconds, index 2 needs 600 and fails, and index 1 needs 300 and passes,
        // so the result is 1. If rule 1 had state 2, index 0 (60 seconds) would be returned
        // instead.
        for (int i = rules.size() - 1; i >= 0; i--) {
            if (currentReadTime >= rules.get(i).minutes * 60 && rules.get(i).state != 2) {
                //生效档位 从0开始 -1代表没有可领取的总档位
                return i;
            }
        }
        return -1;
    }

    public void reportLevels() {
        List<ExposureRule> levels = AdSdk.getStatistics().getRules();
        if (levels == null || levels.size() == 0) {
            return;
        }
        StringBuilder levelsBuilder = new StringBuilder();
        // Joins the rule states with commas in rule order; for example, states 1, 2, 0 give
        // "1,2,0".
        for (int i = 0; i < levels.size(); i++) {
            levelsBuilder.append(levels.get(i).state);
            if (i < levels.size() - 1) {
                levelsBuilder.append(",");
            }
        }
        YYLog.logE(TAG, "【插屏阅读时长】 档位曝光集合 ------ " + levelsBuilder.toString());
        HashMap<String, String> maps = new HashMap<>();
        maps.put("stateList", levelsBuilder.toString());
        AdSdk.trackEvent("12-77-2", "show", 0, "", maps);
    }

    @Override
    public void onExpose(ExposureRuleProvider configObj) {
        pendingShow = false;
        HashMap<String, String> map = new HashMap<>();
        // Integer addition runs before the string concatenation, so tier index 2 is reported as
        // levelId "3".
        map.put("levelId", lastShownLevel + 1 + "");
        AdSdk.trackEvent("12-77-1", "show", 0, "", map);
        reportLevels();
        YYLog.logE(TAG, "【插屏阅读时长】 真正曝光 ------ " + lastShownLevel + "    " + this);
        ScreenLevelRule.markLevelShown(lastShownLevel);
    }

    @Override
    public void onClick(Activity activity, ExposureRuleProvider configObj) {
    }

    @Override
    public void onClosed(boolean success, ExposureRuleProvider configObj) {
    }

    @Override
    public void onShowed(Context context, AdSlot slot, ExposureRuleProvider configObj) {
    }

    @Override
    public void onFailed(int code, String msg, ExposureRuleProvider configObj) {
    }

    @Override
    public int getAdType() {
        return 5003;
    }
}
