/*
 * Chooses one screen ad strategy and forwards calls to it. Strategies are keyed by layout type and
 * tried in insertion order. canShow stores the first strategy that agrees as activeAd. Exposure,
 * click, slot and type calls then go to that strategy, so canShow must run first.
 */
package ad.dispatch;

import android.app.Activity;

import app.ad.screen.strategy.AdRequestBuilder;
import app.ad.screen.strategy.AdStrategy;
import ad.screensign.ScreenReadTimeAd;
import app.ad.core.model.request.AdRequest;
import app.ad.sdk.base.slot.AdSlot;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 责任链式的广告调度器
 * 包括：
 * 1、调用广告
 * 2、通知配置
 * 3、抽象方法通知
 * 4、资源回收
 */
public class AdDispatcher implements AdStrategy {

    public Map<Integer, AdStrategy> adsByLayout = new LinkedHashMap<>();

    public AdDispatcher() {
        adsByLayout.put(5003, new ScreenReadTimeAd());
    }

    public AdStrategy activeAd;

    @Override
    public AdRequestBuilder createBuilder(int layoutType) {
        // A layout type with no registered strategy yields null instead of a builder.
        AdStrategy builder = adsByLayout.get(layoutType);
        return builder == null ? null : builder.createBuilder(layoutType);
    }

    @Override
    public void onExpose(Object config) {
        if (activeAd != null) {
            activeAd.onExpose(config);
        }
    }

    @Override
    public void onClick(Activity activity, Object config) {
        if (activeAd != null) {
            activeAd.onClick(activity, config);
        }
    }

    @Override
    public void reset() {
        if (activeAd != null) {
            activeAd.reset();
        }
        // 资源清理
        for (Map.Entry<Integer, AdStrategy> entry : adsByLayout.entrySet()) {
            entry.getValue().reset();
        }
    }

    @Override
    public boolean canShow() {
        boolean show = false;
        // canShow runs on every strategy up to the first one that returns true, with whatever side
        // effects it has. When none returns true, activeAd keeps its earlier value.
        for (Map.Entry<Integer, AdStrategy> entry : adsByLayout.entrySet()) {
            AdStrategy strategy = entry.getValue();
            show = strategy.canShow();
            if (show) {
                activeAd = strategy;
                break;
            }
        }

        return show;
    }

    @Override
    public AdSlot buildSlot(AdRequest build) {
        return activeAd == null ? null : activeAd.buildSlot(build);
    }

    @Override
    public int getAdType() {
        // Unlike buildSlot, this has no null check, so call it only after canShow has set
        // activeAd.
        return activeAd.getAdType();
    }
}
