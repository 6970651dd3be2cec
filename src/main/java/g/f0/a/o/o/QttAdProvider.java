package g.f0.a.o.o;

import android.content.Context;

import ad.core.base.NativeAdLoadListener;
import ad.reward.RewardAdHost;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.miui.MiuiAdFactory;
import app.ad.sdk.base.slot.AdSlot;
import app.sdk.ad.platform.provider.AbstractAdProvider;
import g.f0.a.o.o.qttnative.QttNativeLoader;
import g.f0.a.o.o.qttreward.QttRewardLoader;

/** The Qumeng provider ("qtt"): native and reward-video ads through the Qumeng SDK. */
public class QttAdProvider extends AbstractAdProvider {

    @Override
    public void loadNativeAd(Context context, AdSlot adSlot, NativeAdLoadListener listener) {
        if (shouldSkip(context, adSlot, listener)) {
            return;
        }
        new QttNativeLoader().loadAd(adSlot, getAdFactory(), listener);
    }

    @Override
    public void loadRewardAd(Context context, AdSlot adSlot, RewardAdHost host) {
        if (shouldSkip(context, adSlot, host)) {
            return;
        }
        new QttRewardLoader().loadAd(adSlot, host);
    }

    /** Qumeng has no views of its own: its ads render in the plain style views. */
    @Override
    public NativeAdDispatcher createAdFactory() {
        return new MiuiAdFactory();
    }
}
