package ad.adapter.toutiao;

import android.content.Context;

import ad.adapter.toutiao.loader.ToutiaoNativeLoader;
import ad.core.base.NativeAdLoadListener;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.toutiao.feed.FeedAdLoader;
import app.sdk.ad.platform.provider.AbstractAdProvider;

/**
 * The Pangle (Toutiao) provider ("toutiao"): self-rendered native ads and stream feed ads through
 * the Pangle SDK, drawn by the Toutiao view factory.
 */
public class ToutiaoAdProvider extends AbstractAdProvider {

    @Override
    public NativeAdDispatcher createAdFactory() {
        return new ToutiaoAdLoaderFactory();
    }

    @Override
    public void loadNativeAd(Context context, AdSlot adSlot, NativeAdLoadListener listener) {
        if (shouldSkip(context, adSlot, listener)) {
            return;
        }
        new ToutiaoNativeLoader().loadAd(context, adSlot, getAdFactory(), listener);
    }

    @Override
    public void loadFeedAds(Context context, AdSlot adSlot, NativeAdLoadListener listener) {
        if (shouldSkip(context, adSlot, listener)) {
            return;
        }
        new FeedAdLoader().load(context, adSlot, getAdFactory(), listener);
    }
}
