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

    /** The slot for a handler's request slot: the strategy takes its site, book and chapter. */
    default AdSlot resolveSlot(AdSlot slot) {
        AdRequest request = new AdRequest();
        request.siteId = slot.siteId;
        request.bookId = slot.bookId;
        request.chapterId = slot.chapterId;
        return buildSlot(request);
    }

    int getAdType();

    // The reader page handles ask a strategy under other names: whether it shows, the layout of
    // its ad, and its slot for their own request slot (its site, book and chapter).

    default boolean isEnabled() {
        return canShow();
    }

    default int getCount() {
        return getAdType();
    }

    default AdSlot buildSlot(AdSlot requestSlot) {
        AdRequest request = new AdRequest();
        request.siteId = requestSlot.siteId;
        request.bookId = requestSlot.bookId;
        request.chapterId = requestSlot.chapterId;
        return buildSlot(request);
    }
}
