package shared.app.client.api;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.api.sign.UrlSigner;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs every app request: the URL gets the app, device and user parameters and the signature
 * that UrlSigner computes, over the form fields too for a POST.
 */
public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String signed;
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            Map<String, String> fields = new HashMap<>();
            for (int i = 0; i < form.size(); i++) {
                fields.put(form.name(i), form.value(i));
            }
            signed = UrlSigner.buildSignedPostUrl(url, fields);
        } else {
            signed = UrlSigner.buildSignedUrl(url);
        }
        // A URL the signer could not turn into a valid one goes out unsigned.
        HttpUrl signedUrl = HttpUrl.parse(signed);
        return chain.proceed(signedUrl == null ? request : request.newBuilder().url(signedUrl).build());
    }
}
