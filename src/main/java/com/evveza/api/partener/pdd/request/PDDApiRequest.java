package com.evveza.api.partener.pdd.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.pdd.bean.PddApp;
import ad.pdd.bean.PddDevice;
import ad.pdd.bean.PddImpression;
import ad.pdd.bean.PddTemplate;
import app.ad.data.AdData;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ads.core.PricingConfig;

/**
 * The PDD bid request: one impression for the slot's PDD placement, with this app and device.
 */
public class PDDApiRequest extends AdData {
    /** PDD's content types: 1 image, 2 video. */
    private static final List<Integer> CONTENT_TYPES = Arrays.asList(1, 2);

    @SerializedName("id")
    public String id;
    @SerializedName("app")
    public PddApp app = new PddApp();
    @SerializedName("device")
    public PddDevice device = new PddDevice();
    @SerializedName("imp")
    public List<PddImpression> imp = new ArrayList<>();

    public PDDApiRequest(AdSlot adSlot, PricingConfig pricingConfig) {
        super(adSlot, pricingConfig);
        id = getRequestId();
        AdSourceInfo info = adSlot.sourceConfig == null ? null : adSlot.sourceConfig.sourceInfo;
        String tagId = info == null ? "" : info.placeId;
        int bidFloor = info == null ? 0 : info.bidFloor;
        List<PddTemplate> templates = new ArrayList<>();
        if (info != null && info.styleId != null) {
            templates.add(new PddTemplate(info.styleId));
        }
        imp.add(new PddImpression(id, tagId, bidFloor, templates, CONTENT_TYPES, device.height, device.width));
    }
}
