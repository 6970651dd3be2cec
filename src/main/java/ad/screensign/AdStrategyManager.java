/*
 * Combines several screen ad strategies behind one AdStrategy. canShow asks each registered
 * strategy in registration order and remembers the first that accepts as activeStrategy. The
 * expose, click, slot and ad-type calls are then forwarded to that one. createBuilder instead
 * looks the strategy up by the type key it is given.
 */
package ad.screensign;

import android.app.Activity;

import app.ad.core.model.request.AdRequest;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.screen.strategy.AdRequestBuilder;
import app.ad.screen.strategy.AdStrategy;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdStrategyManager implements AdStrategy {

    /**
     * LinkedHashMap keeps insertion order, so canShow polls the 5002 entry before the 5001 entry.
     */
    public Map<Integer, AdStrategy> strategies = new LinkedHashMap<>();
    public AdStrategy activeStrategy;

    public AdStrategyManager(){
        strategies.put(5002, new ScreenSignAd());
        strategies.put(5001, new ScreenRewardVideoAd());
    }

    @Override
    public AdRequestBuilder createBuilder(int type) {
        AdStrategy strategy = strategies.get(type);
        // Routes by the key, not by activeStrategy; an unregistered type yields null.
        return strategy == null ? null : strategy.createBuilder(type);
    }

    @Override
    public void onExpose(Object configObj) {
        if (activeStrategy != null){
            activeStrategy.onExpose(configObj);
        }
    }

    @Override
    public void onClick(Activity activity, Object configObj) {
        if (activeStrategy != null){
            activeStrategy.onClick(activity, configObj);
        }
    }

    @Override
    public void reset() {
        if (activeStrategy != null){
            activeStrategy.reset();
        }
        // activeStrategy is not cleared here, so forwarding keeps targeting it until canShow picks
        // again.
        for (Map.Entry<Integer, AdStrategy> entry : strategies.entrySet()){
            entry.getValue().reset();
        }
    }

    @Override
    public boolean canShow() {
        boolean canShow = false;
        // Stops at the first true, so later strategies' canShow is not invoked that round. This
        // matters because ScreenRewardVideoAd.canShow updates stored counters when it passes. If
        // none passes, the previous activeStrategy is kept.
        for (Map.Entry<Integer, AdStrategy> entry : strategies.entrySet()){
            AdStrategy strategy = entry.getValue();
            canShow = strategy.canShow();
            if (canShow){
                activeStrategy = strategy;
                break;
            }
        }
        return canShow;
    }

    @Override
    public AdSlot buildSlot(AdRequest request) {
        return activeStrategy == null ? null : activeStrategy.buildSlot(request);
    }

    @Override
    public int getAdType() {
        return activeStrategy.getAdType();
    }
}
