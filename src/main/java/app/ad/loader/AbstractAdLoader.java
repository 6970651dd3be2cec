/*
 * Base for loaders that fetch ads for one position id. Every load method reports error -100815 to
 * its listener by default, so a subclass answers only the formats it overrides. The ad code comes
 * from the primary or fallback slot, depending on AdConfig2. A PricingConfig builder is seeded
 * from the percent and scale fields. A per-code lock time kept in key-value storage tells whether
 * a code is still inside its limit window.
 */
package app.ad.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.common.database.YYKv;

import app.ad.AdConfig2;
import app.ads.core.PricingConfig;
import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import ad.nativead.NativeAdLoadListener;
import ad.reward4.RewardAdLoadListener;
import com.mediation.sdk.ad.splash.SplashAdListener;
import app.ad.data.AdData;
import app.ad.slot.AdLoader;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.stat.AdStatistics;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAdLoader<T extends AdData> implements AdLoader {
    public String positionId;
    /**
     * Feeds setEcpmPercent in createAdBuilder, while displayScale feeds setWindPercent; both start
     * at 1.0.
     */
    public float baseScale = 1.0f;
    public float displayScale = 1.0f;
    /**
     * Changed through setPercent, which also saves the value for this position in AdStatistics.
     */
    public float percent = 1.0f;

    public AbstractAdLoader(String positionId) {
        this.positionId = positionId;
    }

    public abstract String getPrimaryAdCode();

    public abstract String getFallbackAdCode();

    public abstract boolean isSupported();

    public abstract T createAd(AdSlot slot, PricingConfig config);

    public String resolveAdCode() {
        return AdConfig2.isPrimaryEnabled() ? getPrimaryAdCode() : getFallbackAdCode();
    }

    /**
     * Reads slot.requestType, so slot must not be null. Field values are copied at call time, so a
     * later setPercent does not alter a builder already created.
     */
    public PricingConfig.Builder createAdBuilder(int pos, AdSlot slot) {
        return new PricingConfig.Builder().setPercent(percent).setEcpmPercent(getBaseScale()).setWindPercent(getDisplayScale()).setPlace(pos).
                setRequestType(slot.requestType).setBivalence(isBivalence());
    }

    /** JdAdLoader's name for createAdBuilder. */
    public PricingConfig.Builder buildBridge(int pos, AdSlot slot) {
        return createAdBuilder(pos, slot);
    }

    /** KdxfAdapter's name for resolveAdCode. */
    public String getAdUrl() {
        return resolveAdCode();
    }

    /** AdConfigLoader's name for resolveAdCode. */
    public String getAdCode() {
        return resolveAdCode();
    }

    public float getDisplayScale() {
        return this.displayScale;
    }

    public float getBaseScale() {
        return this.baseScale;
    }

    @Override
    public boolean isBivalence() {
        return false;
    }

    @Override
    public void loadNativeAd(Context context, AdSlot adSlot, @Nullable NativeAdLoadListener listener) {
        if (listener != null) {
            listener.onError(-100815, "not rewrite function");
        }
    }

    @Override
    public void loadFeedAd(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        listener.onError(-100815, "not rewrite function");
    }

    @Override
    public void loadFeedAdBatch(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        listener.onError(-100815, "not rewrite function");
    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot adSlot, @NonNull InterstitialAdLoadListener listener) {
        listener.onError(-100815, "not rewrite function");
    }

    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, int soTimeout, @Nullable SplashAdListener listener) {
        if (listener != null) {
            listener.onError(-100815, "not rewrite function");
        }
    }

    @Override
    public void loadDrawFeedAd(Context context, AdSlot adSlot, @Nullable FeedAdLoadListener listener) {
        if (listener != null) {
            listener.onError(-100815, "not rewrite function");
        }
    }

    @Override
    public void loadRewardAd(Context context, AdSlot adSlot, @NonNull RewardAdLoadListener listener) {
        listener.onError(-100815, "not rewrite function");
    }

    @Override
    public void setPercent(float percent) {
        this.percent = percent;
        AdStatistics.savePercent(positionId, percent);
    }

    /**
     * Returns a new, empty, mutable map on each call unless overridden.
     */
    public Map<String, String> buildHeaders(AdSlot adSlot, PricingConfig config) {
        return new HashMap<>();
    }

    /**
     * False for unsupported loaders. Otherwise true while now is at or before the stored lock
     * time. A code never saved reads as 0 and gives false. For example, saveLimitTime(code, 60000)
     * at time t keeps this true until t + 60000.
     */
    public boolean isWithinLimit(String code) {
        if (!isSupported()) {
            return false;
        }
        long lockTime = YYKv.getLongValueWithID("yyad_kv_id", code, 0);
        return System.currentTimeMillis() <= lockTime;
    }

    /**
     * time is a duration in milliseconds added to now; saving again replaces the earlier lock.
     */
    public void saveLimitTime(String code, long time) {
        YYKv.putLongValueWithID("yyad_kv_id", code, System.currentTimeMillis() + time);
    }

}
