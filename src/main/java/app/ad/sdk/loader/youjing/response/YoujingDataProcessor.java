package app.ad.sdk.loader.youjing.response;

import app.ads.core.ApiAdsResponse;

/** The Youjing answer: its ads under "ads". */
public class YoujingDataProcessor extends ApiAdsResponse<YoujingDataProcessor.Data, YoujingResponse> {
    public static class Data extends ApiAdsResponse.Body<YoujingResponse> {
    }

    @Override
    public Class<Data> getDataClass() {
        return Data.class;
    }
}
