package app.ads.core;

import java.util.List;

/**
 * The answer of an API ad source whose ads arrive as a list under "ads", each already in the
 * ApiAd shape: code 0 is success, any other code is the error with msg as its message.
 */
public abstract class ApiAdsResponse<B extends ApiAdsResponse.Body<T>, T> extends JsonResponse<B, T> {

    public static class Body<T> extends BaseAdData {
        public int code;
        public String msg;
        public List<T> ads;
    }

    @Override
    public String getRequestUrl() {
        return data.msg;
    }

    @Override
    public List<T> getItems() {
        return data.ads;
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
