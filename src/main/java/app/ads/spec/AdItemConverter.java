package app.ads.spec;

import java.util.Map;

import app.ad.api.model.ApiAd;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.PricingConfig;

/**
 * Turns one XW response item into an API ad: the first material of its group gives the title,
 * description, icon, images, video and targets; the item's floor price is its eCPM.
 */
public class AdItemConverter extends ApiAd {

    public void bindAdData(AdResponse response, AdResponse.AdItem item, AdSlot slot, PricingConfig config,
                           String requestId, Map<String, String> headers) {
        id = requestId;
        source = sourceName = "xw";
        ecpm = ecpmLevel = item.floorPrice;
        logoUrl = item.adLogo;
        if (item.metaGroup == null || item.metaGroup.isEmpty()) {
            return;
        }
        AdResponse.AdMaterial m = item.metaGroup.get(0);
        title = m.adTitle;
        desc = m.descs == null || m.descs.isEmpty() ? "" : m.descs.get(0);
        iconUrl = m.iconUrls == null || m.iconUrls.isEmpty() ? "" : m.iconUrls.get(0);
        if (m.imageUrls != null) {
            imageUrls.addAll(m.imageUrls);
        }
        videoUrl = m.videoUrl;
        videoWidth = m.videoWidth;
        videoHeight = m.videoHeight;
        duration = m.videoDuration * 1000L;
        materialType = videoUrl == null || videoUrl.isEmpty() ? 1 : 2;
        landingUrl = m.clickUrl;
        deepLink = m.deepLink;
    }
}
