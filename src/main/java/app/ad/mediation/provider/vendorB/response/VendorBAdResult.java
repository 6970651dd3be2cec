package app.ad.mediation.provider.vendorB.response;

import app.ads.core.ApiAdsResponse;

/** The Lenovo ZUI answer: its ads under "ads". */
public class VendorBAdResult extends ApiAdsResponse<VendorBAdResult.Data, VendorBAdInfo> {
    public static class Data extends ApiAdsResponse.Body<VendorBAdInfo> {
    }

    @Override
    public Class<Data> getDataClass() {
        return Data.class;
    }
}
