/*
 * Base for screen ad strategies. It provides a builder bound to the strategy, request ids, a local
 * ad source config and a rewarded-video launcher. loadAndShow wires a RewardAdHandler listener so
 * that close, show and error events reach the subclass hooks onClosed, onShowed and onFailed
 * together with the config passed in, while the other events go to AdEventListenerDefaults. The
 * public fields hold per-strategy state that subclasses set and read.
 */
package app.ad.screen.base;

import android.app.Activity;
import android.content.Context;

import g.f0.a.p.g.reward.RewardAdHandler;
import app.ad.core.model.request.listener.AdEventListener;
import app.ad.core.model.request.listener.AdEventListenerDefaults;
import ad.core.model.AdResult;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.sdk.util.AdUtils;
import app.ad.screen.strategy.AdRequestBuilder;
import app.ad.screen.strategy.AdStrategy;

import java.util.UUID;

public abstract class ScreenAdBase<Cfg> implements AdStrategy<Cfg> {

    /**
     * Cleared by reset; ScreenReadTimeAd sets it in canShow and clears it in onExpose.
     */
    public boolean pendingShow;
    public long lastShowTime;
    public int readTimeAtShow;

    @Override
    public AdRequestBuilder<Cfg> createBuilder(int type) {
        return new AdRequestBuilder<>(this);
    }

    @Override
    public void reset() {
        pendingShow = false;
    }

    public String generateRequestId() {
        // A random UUID without its four hyphens, giving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }

    /**
     * slotId goes into siteId, uCoin into placeId and style into alias. The remaining fields are
     * fixed, including a single requested ad.
     */
    public AdSourceConfig buildRequest(int slotId, String uCoin, String style, int refreshSec) {
        AdSourceInfo sourceInfo = new AdSourceInfo();
        sourceInfo.source = "local_api_ad";
        sourceInfo.placeId = uCoin;
        sourceInfo.enable = 1;
        sourceInfo.siteId = slotId;
        sourceInfo.sourceType = 2;
        sourceInfo.alias = style;
        sourceInfo.refreshTime = refreshSec;
        sourceInfo.screenMode = 1;
        sourceInfo.requestNum = 1;
        AdSourceConfig config = new AdSourceConfig(sourceInfo);
        return config;
    }

    public void loadAndShow(Activity activity, int adPosition, int readTime, String uCoin, Cfg config) {
        RewardAdHandler handler = new RewardAdHandler(
                adPosition, 0, 0, uCoin, readTime);
        handler.setListener(new AdEventListener() {
            @Override
            public void onAdClose(boolean show, boolean typeNormal) {
                AdEventListenerDefaults.onAdClose(this, show, typeNormal);
                // Inside the anonymous listener, onClosed, onShowed and onFailed resolve to this
                // strategy's abstract hooks, with the config captured when loadAndShow was called.
                onClosed(show, config);
            }

            @Override
            public void onAdShow(Context context, AdSlot slot) {
                // AdUtils.release() runs before the subclass hook sees the show.
                AdUtils.release();
                onShowed(context, slot, config);
            }

            @Override
            public void onError(int code, String msg) {
                onFailed(code, msg, config);
            }

            @Override
            public void onAdClick() {
                AdEventListenerDefaults.onAdClick(this);
            }

            @Override
            public void onAdLoad(AdResult result) {
                AdEventListenerDefaults.onAdLoad(this, result);
            }

            @Override
            public void onShowError(int code, String message) {
                AdEventListenerDefaults.onShowError(this, code, message);
            }

            @Override
            public void onAdExposed() {
                AdEventListenerDefaults.onAdExposed(this);
            }
        });
        handler.show(activity);
    }

    public abstract void onClosed(boolean success, Cfg config);

    public abstract void onFailed(int code, String msg, Cfg config);

    public abstract void onShowed(Context context, AdSlot slot, Cfg config);

}
