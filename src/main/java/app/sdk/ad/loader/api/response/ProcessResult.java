package app.sdk.ad.loader.api.response;

import java.util.List;

import app.ads.core.BaseAdData;
import app.ads.core.JsonResponse;

/** The bid server's answer in the app's envelope: code 0 with the won ads as the data list. */
public class ProcessResult extends JsonResponse<ProcessResult.Data, ErrorData> {
    public static class Data extends BaseAdData {
        public int code;
        public String msg;
        public List<ErrorData> data;
    }

    @Override
    public Class<Data> getDataClass() {
        return Data.class;
    }

    @Override
    public String getRequestUrl() {
        return data.msg;
    }

    @Override
    public List<ErrorData> getItems() {
        return data.data;
    }

    @Override
    public boolean hasMore() {
        return data.code == 0;
    }

    @Override
    public int getTotalCount() {
        return data.code;
    }
}
