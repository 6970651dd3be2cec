package ad.core;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/** Adds the app's channel id to every ad request that does not carry one. */
public class AdRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        String channelId = AdConfigManager.getInstance().channelId;
        if (channelId == null || url.queryParameter("channelId") != null) {
            return chain.proceed(chain.request());
        }
        HttpUrl withChannel = url.newBuilder().addQueryParameter("channelId", channelId).build();
        return chain.proceed(chain.request().newBuilder().url(withChannel).build());
    }
}
