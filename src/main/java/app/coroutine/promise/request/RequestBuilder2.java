package app.coroutine.promise.request;

import com.google.gson.Gson;
import com.lrz.coroutine.flow.net.RequestException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import app.coroutine.promise.Task;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import shared.kit.base.net.request.NetConfig;
import shared.kit.base.net.request.ResponseParser;

/**
 * One HTTP request, filled in by a subclass's initializer (url, params, headers), and run as the
 * task of its flow: POST with a form body when it has params, else GET. The result type is the
 * subclass's type argument: String gets the raw body, any other type the body parsed from JSON
 * after the app's {code, msg, data} envelope is checked (see ResponseParser).
 */
public class RequestBuilder2<T> extends Task<T> {
    private String url = "";
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private RequestMode mode = RequestMode.DEFAULT;
    /** Client of the engine that runs this request; the app's shared client when null. */
    public OkHttpClient client;

    public RequestBuilder2<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder2<T> url(String url) {
        return setUrl(url);
    }

    public String getUrl() {
        return url;
    }

    public RequestBuilder2<T> addParam(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public RequestBuilder2<T> param(String key, String value) {
        return addParam(key, value);
    }

    public RequestBuilder2<T> header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public RequestBuilder2<T> setMode(RequestMode mode) {
        this.mode = mode;
        return this;
    }

    public RequestMode getMode() {
        return mode;
    }

    /** The type argument given by the subclass, or null for a plain instance. */
    private Type resultType() {
        for (Class<?> c = getClass(); c != RequestBuilder2.class && c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return null;
    }

    @Override
    public T compute() {
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        if (!params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            request.post(form.build());
        }
        OkHttpClient c = client != null ? client : NetConfig.INSTANCE.getClient();
        String body;
        try (Response response = c.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new RequestException(response.message(), response.code());
            }
            ResponseBody b = response.body();
            body = b == null ? "" : b.string();
        } catch (IOException e) {
            throw new RequestException(String.valueOf(e.getMessage()), -1, e);
        }
        return ResponseParser.parse(body, resultType(), new Gson());
    }
}
