/*
 * Builds the JSON body of a bid request. The constructor makes a fresh request id, an imp block
 * keyed by the slot's placement id, an app block carrying the slot's app id, and a device block.
 * Each sub-object gathers its own values in its own constructor. Gson writes each field under the
 * name given in its SerializedName annotation.
 */
package ad.request;

import com.google.gson.annotations.SerializedName;

import app.ads.core.PricingConfig;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.data.AdData;
import ad.request.app.AppInfo;
import ad.request.device.Device;
import ad.request.imp.Imp;
import ad.request.imp.ImpExt;
import ad.request.imp.Size;
import ad.request.imp.VideoDuration;
import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * 广告竞价请求
 */
public class BidRequest extends AdData {
    @SerializedName("id")
    public String requestId;

    @SerializedName("imp")
    //有关竞价的具体信息（如竞价类型）
    public Imp imp;

    @SerializedName("app")
    public AppInfo app;

    @SerializedName("device")
    public Device device;

    /**
     * Reads placementId and appId from adSlot. The super call runs first, and every field of this
     * class is assigned before the constructor returns.
     */
    public BidRequest(@Nullable AdSlot adSlot, @Nullable PricingConfig config) {
        super(adSlot, config);

        //广告竞价请求唯一ID
        requestId = UUID.randomUUID().toString().replace("-", "");

        //有关竞价的具体信息（如竞价类型）
        Imp imp = new Imp();
        // Native size and video duration start as empty objects rather than null, so their int
        // fields go out as 0 instead of being left out.
        imp.nativeAd = new Size();
        imp.video = new VideoDuration();
        ImpExt impExt = new ImpExt();
        // The stagid sent to the server is the slot's placement id.
        impExt.stagId = adSlot.placementId;
        imp.ext = impExt;
        this.imp = imp;

        //有关发布商应用程序的详细信息
        AppInfo appInfo = new AppInfo();
        appInfo.id = adSlot.appId;
        app = appInfo;

        //设备信息
        device = new Device();
    }

    //广告请求ID
    @Override
    public String getRequestId() {
        // Returns the id made in the constructor: a random UUID with its four hyphens removed,
        // which leaves 32 hex characters.
        return requestId;
    }
}
