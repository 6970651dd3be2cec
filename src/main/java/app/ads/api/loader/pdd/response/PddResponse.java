package app.ads.api.loader.pdd.response;

import java.util.List;

import app.ads.core.JsonResponse;

/**
 * Parses the PDD bid reply: error code 0 with ads is a success.
 */
public class PddResponse extends JsonResponse<PddAdData, PddBean> {

    @Override
    public Class<PddAdData> getDataClass() {
        return PddAdData.class;
    }

    @Override
    public int getTotalCount() {
        return data.errorCode;
    }

    @Override
    public List<PddBean> getItems() {
        return data.ads;
    }

    @Override
    public boolean hasMore() {
        return data.errorCode == 0;
    }

    @Override
    public String getRequestUrl() {
        return data.errorMsg;
    }
}
