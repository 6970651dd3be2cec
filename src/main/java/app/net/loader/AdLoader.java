package app.net.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import shared.kit.base.net.request.NetConfig;

/**
 * Transport of the ad SDK's API calls: POSTs the params as a form (GET when there are none) to an
 * already signed URL and hands the body text back on the main thread, with the caller's extra.
 */
public final class AdLoader {
    private static final AdLoader INSTANCE = new AdLoader();

    /** Result of one call; reqExtra is the object the caller passed along. */
    public interface AdRequestCallback {
        void onResponse(Object body, Object reqExtra);

        void onFailure(int code, String msg, Object reqExtra);
    }

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(NetConfig.LOCAL)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdLoader() {
    }

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public void request(Context context, String url, Map<String, String> params, Object extra, AdRequestCallback callback) {
        requestWithTag(context, null, url, params, extra, callback);
    }

    /** Same as request; the tag marks the call so it can be found among the client's calls. */
    public void requestWithTag(Context context, String tag, String url, Map<String, String> params, Object extra,
                               AdRequestCallback callback) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            mainHandler.post(() -> callback.onFailure(-1, "bad url: " + url, extra));
            return;
        }
        if (tag != null) {
            builder.tag(tag);
        }
        if (params != null && !params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
            builder.post(form.build());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(-1, String.valueOf(e.getMessage()), extra));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String body;
                try (ResponseBody b = response.body()) {
                    body = b == null ? "" : b.string();
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onFailure(-1, String.valueOf(e.getMessage()), extra));
                    return;
                }
                if (!response.isSuccessful()) {
                    mainHandler.post(() -> callback.onFailure(code, response.message(), extra));
                } else {
                    mainHandler.post(() -> callback.onResponse(body, extra));
                }
            }
        });
    }

    /** Cancels the queued and running calls marked with this tag (see requestWithTag). */
    public void cancelRequest(String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
