package app.ads.core.partner.jd.response;

import com.evveza.api.partener.jd.response.JDApiNativeAdObj;

import app.ads.core.ApiAdsResponse;

/** The JD answer: its ads under "ads". */
public class AdResponse extends ApiAdsResponse<AdResponse.Data, JDApiNativeAdObj> {
    public static class Data extends ApiAdsResponse.Body<JDApiNativeAdObj> {
    }

    @Override
    public Class<Data> getDataClass() {
        return Data.class;
    }
}
