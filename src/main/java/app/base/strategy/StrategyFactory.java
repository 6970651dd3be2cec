package app.base.strategy;

import ad.dispatch.AdDispatcher;
import ad.screensign.AdStrategyManager;
import ad.screensign.ScreenReadTimeAd;
import ad.screensign.ScreenRewardVideoAd;
import ad.screensign.ScreenSignAd;
import app.ad.screen.strategy.AdStrategy;

/** The screen-insert strategy that shows ads of a type (its layout), or the chain a reader position asks. */
public final class StrategyFactory {

    private StrategyFactory() {
    }

    public static AdStrategy<?> forType(int type) {
        switch (type) {
            case 5001:
                return new ScreenRewardVideoAd();
            case 5002:
                return new ScreenSignAd();
            case 5003:
                return new ScreenReadTimeAd();
            case 15:
                // The reader insert screen (site 15) puts the sign-in insert or the reward entry
                // in place of its next ad.
                return new AdStrategyManager();
            case 10000:
                // Its first ad (position 10000) is the read-time insert of a newly reached level.
                return new AdDispatcher();
            default:
                // No strategy shows this type (the reader banner, site 5): an empty chain never shows.
                AdDispatcher none = new AdDispatcher();
                none.adsByLayout.clear();
                return none;
        }
    }
}
