/*
 * Request data for the HTTP layer, built from an ad slot and a pricing config; its request path is
 * the inherited base path, unchanged.
 */
package app.ad.loader.request;

import androidx.annotation.NonNull;

import app.ads.core.PricingConfig;
import app.ad.data.AdData;
import app.ad.sdk.base.slot.AdSlot;
import androidx.annotation.NonNull;

/**
 *描述: 广告请求封装类
 */
public class AdRequest extends AdData {


    public AdRequest(@NonNull AdSlot apiSlot, @NonNull PricingConfig bridgeSlot) {
        super(apiSlot, bridgeSlot);
    }

    @Override
    public String getRequestPath() {
        return getBaseRequestPath();
    }

}
