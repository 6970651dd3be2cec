package app.ads.core.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import com.evveza.common.util.Util;

import app.ad.api.NativeAd2;
import app.ad.api.model.ApiAd;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.JsonResponse;
import app.ads.core.PricingConfig;
import shared.kit.base.net.request.NetConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The transport of the HTTP ad sources. An ad request posts its body, lets the source's response
 * class parse the reply (success when hasMore(), else getTotalCount() is the error code and
 * getRequestUrl() the message), turns every item into the source's item object and that into the
 * source's ad model (both found by reflection from the classes the loader names), and answers on
 * the main thread. The send methods under other names are the
 * same request.
 */
public final class HttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType BINARY = MediaType.parse("application/octet-stream");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .addInterceptor(NetConfig.LOCAL)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    /**
     * Answer of an ad request. The failure is delivered through onFailure; the sources override
     * it under the name they use (onFailure, onError or onFail).
     */
    public interface AdRequestCallback<T, P> {
        void onSuccess(List<T> data);

        default void onFailure(P process, int code, String msg) {
            onError(process, code, msg);
        }

        default void onError(P process, int code, String msg) {
            onFail(process, code, msg);
        }

        default void onFail(P process, int code, String msg) {
        }
    }

    /** Answer of a plain GET/POST (tracking and download urls). */
    public interface HttpCallback {
        void onSuccess(ResponseBody body);

        void onFailure(int code, String message);
    }

    public static byte[] gzip(String text) {
        return gzip(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static byte[] compress(String text) {
        return gzip(text);
    }

    /** A JSON body. */
    public static RequestBody toRequestBody(String json) {
        return RequestBody.create(json, JSON);
    }

    /** A binary body (gzipped JSON or protobuf). */
    public static RequestBody toRequestBody(byte[] data) {
        return RequestBody.create(data, BINARY);
    }

    public static RequestBody createRequestBody(byte[] data) {
        return toRequestBody(data);
    }

    public static RequestBody createRequestBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody buildRequestBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody createJsonBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody createBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody toBody(String json) {
        return toRequestBody(json);
    }

    public static FormBody buildFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build();
    }

    public static <T, P extends JsonResponse<?, ?>> void post(Context context, String url, Map<String, String> headers,
                                                              RequestBody body, Class<P> processClass, Class<?> itemClass,
                                                              Class<T> modelClass, String requestId, AdSlot slot,
                                                              PricingConfig config, AdRequestCallback<T, P> callback) {
        Request.Builder request = new Request.Builder().url(url).post(body);
        addHeaders(request, headers);
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onFailure(null, -1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        int code = response.code();
                        MAIN.post(() -> callback.onFailure(null, code, "http " + code));
                        return;
                    }
                    P process = processClass.getConstructor().newInstance();
                    process.parseBody(responseBody);
                    if (process.isEmpty()) {
                        MAIN.post(() -> callback.onFailure(process, -2, "empty response"));
                        return;
                    }
                    if (!process.hasMore()) {
                        MAIN.post(() -> callback.onFailure(process, process.getTotalCount(), process.getRequestUrl()));
                        return;
                    }
                    List<?> items = process.getItems();
                    if (items == null || items.isEmpty()) {
                        MAIN.post(() -> callback.onFailure(process, 20001, "no ad"));
                        return;
                    }
                    List<T> ads = new ArrayList<>();
                    for (Object item : items) {
                        Object adObject = create(itemClass, process.getData(), item, requestId, slot, config, headers);
                        Object model = toModel(modelClass, adObject);
                        // the ad carries its network's name (the request's cp) into its reports
                        setField(model, "cpName", slot.cp);
                        ads.add(modelClass.cast(model));
                    }
                    MAIN.post(() -> callback.onSuccess(ads));
                } catch (Exception e) {
                    MAIN.post(() -> callback.onFailure(null, -3, String.valueOf(e)));
                }
            }
        });
    }

    public static <T, P extends JsonResponse<?, ?>> void request(Context context, String url, Map<String, String> headers,
                                                                 RequestBody body, Class<P> processClass, Class<?> itemClass,
                                                                 Class<T> modelClass, String requestId, AdSlot slot,
                                                                 PricingConfig config, AdRequestCallback<T, P> callback) {
        post(context, url, headers, body, processClass, itemClass, modelClass, requestId, slot, config, callback);
    }

    public static <T, P extends JsonResponse<?, ?>> void requestAds(Context context, String url, Map<String, String> headers,
                                                                    RequestBody body, Class<P> processClass, Class<?> itemClass,
                                                                    Class<T> modelClass, String requestId, AdSlot slot,
                                                                    PricingConfig config, AdRequestCallback<T, P> callback) {
        post(context, url, headers, body, processClass, itemClass, modelClass, requestId, slot, config, callback);
    }

    public static <T, P extends JsonResponse<?, ?>> void requestAdsWithBody(Context context, String url, Map<String, String> headers,
                                                                            RequestBody body, Class<P> processClass, Class<?> itemClass,
                                                                            Class<T> modelClass, String requestId, AdSlot slot,
                                                                            PricingConfig config, AdRequestCallback<T, P> callback) {
        post(context, url, headers, body, processClass, itemClass, modelClass, requestId, slot, config, callback);
    }

    public static <T, P extends JsonResponse<?, ?>> void postAd(Context context, String url, Map<String, String> headers,
                                                                RequestBody body, Class<P> processClass, Class<?> itemClass,
                                                                Class<T> modelClass, String requestId, AdSlot slot,
                                                                PricingConfig config, AdRequestCallback<T, P> callback) {
        post(context, url, headers, body, processClass, itemClass, modelClass, requestId, slot, config, callback);
    }

    public static void get(Context context, String url, Map<String, String> headers, HttpCallback callback) {
        Request.Builder request = new Request.Builder().url(url).get();
        addHeaders(request, headers);
        send(request.build(), callback);
    }

    public static void post(Context context, String url, Map<String, String> headers, RequestBody body, HttpCallback callback) {
        Request.Builder request = new Request.Builder().url(url).post(body);
        addHeaders(request, headers);
        send(request.build(), callback);
    }

    private static void addHeaders(Request.Builder request, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.header(entry.getKey(), entry.getValue());
            }
        }
    }

    /** The callback runs on the network thread, where the body can still be read. */
    private static void send(Request request, HttpCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(-1, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (callback == null) {
                        return;
                    }
                    if (response.isSuccessful() && body != null) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(response.code(), response.message());
                    }
                }
            }
        });
    }

    /**
     * The item object of a source (an API native ad) is made empty and bound with bindAdData to
     * the parsed response, the item, the slot, the pricing, the request id and the headers.
     */
    private static Object create(Class<?> type, Object data, Object item, String requestId, AdSlot slot,
                                 PricingConfig config, Map<String, String> headers) throws Exception {
        if (type.isInstance(item)) {
            return item;
        }
        Object adObject = type.getConstructor().newInstance();
        for (Method method : type.getMethods()) {
            if (method.getName().equals("bindAdData") && method.getParameterTypes().length == 6) {
                method.invoke(adObject, data, item, slot, config, requestId, headers);
                break;
            }
        }
        return adObject;
    }

    /**
     * The ad model is made empty and holds the item object as its ad; a network's own native ad
     * (NativeAd2) is held as the ApiAd its getters describe, a plain response bean as the ApiAd
     * of its fields that have ApiAd's names.
     */
    private static Object toModel(Class<?> modelClass, Object adObject) throws Exception {
        Object model = modelClass.getConstructor().newInstance();
        if (adObject instanceof NativeAd2) {
            adObject = ApiAd.from((NativeAd2) adObject);
        } else if (adObject != null && !(adObject instanceof ApiAd)) {
            adObject = Util.Gson.fromJson(Util.Gson.toJson(adObject), ApiAd.class);
        }
        setField(model, "ad", adObject);
        return model;
    }

    private static void setField(Object target, String name, Object value) throws IllegalAccessException {
        try {
            Field field = findField(target.getClass(), name);
            if (value == null || field.getType().isInstance(value)) {
                field.set(target, value);
            }
        } catch (NoSuchFieldException ignored) {
            // this source's object does not keep that value
        }
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /**
     * A source that names no URL of its own (vendor A: its result's request url is "") has no
     * server to ask, so the request ends as "no ad".
     */
    public static <T, P extends JsonResponse<?, ?>> void requestAds(Map<String, String> headers, Object request,
                                                                    Class<T> modelClass, String requestId, AdSlot slot,
                                                                    PricingConfig config, AdRequestCallback<T, P> callback) {
        MAIN.post(() -> callback.onFailure(null, 20001, "no ad"));
    }
}
