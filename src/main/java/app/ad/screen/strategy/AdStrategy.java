package app.ad.screen.strategy;

import android.app.Activity;

import app.ad.core.model.request.AdRequest;
import app.ad.sdk.base.slot.AdSlot;

/**
 * One screen-insert strategy: decides whether its ad may show now, builds the slot and the request
 * builder, and hears the exposure and click of the ad it asked for. Cfg is the strategy's config.
 */
public interface AdStrategy<Cfg> {

    AdRequestBuilder<Cfg> createBuilder(int type);

    void onExpose(Cfg config);

    void onClick(Activity activity, Cfg config);

    /** Drops any pending show. */
    void reset();

    boolean canShow();

    AdSlot buildSlot(AdRequest request);

    int getAdType();
}
