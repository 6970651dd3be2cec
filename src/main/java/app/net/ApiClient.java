package app.net;

import android.content.Context;

import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;

import app.net.api.ApiRequest;
import app.net.api.ApiResult;
import app.net.api.BaseCallback;
import app.net.api.BaseResponse;
import app.net.api.ValueCallback2;
import app.net.loader.AdLoader;
import app.sdk.AdSdk;

import java.lang.reflect.Type;
import java.util.Map;

public class ApiClient {

    /**
     * Codes 6 and 256 go to AdSdk instead of the listener; every other code reaches the listener.
     * When reportEnable is set, diagnostics are reported for any code outside 0, 3, 4, 5, 6 and
     * 256.
     */
    private static <T> void handleResponse(final String url, BaseCallback<T> apiListener,
                                                  BaseResponse<T> response, Object extra, Object responseExtra, boolean reportEnable) {
        // Runs before any branching, so the IP is recorded for every parsed response, including
        // ones the listener never sees.
        YYNet.setIp(url, response.ip);
        if (response.code == 6 || response.code == 256) {
            // 6 与 256 不回调监听者，交给 AdSdk 处理
            ApiResult apiResult = Util.Gson.fromJson((String) responseExtra, ApiResult.class);
            if (apiResult != null) {
                if (response.code == 6) {
                    AdSdk.dispatchCallback(response.code, apiResult.getData());
                } else if (response.code == 256) {
                    // For 256 the code carried inside the body is forwarded, not 256 itself.
                    AdSdk.dispatchCallback(apiResult.getCode(), apiResult.getData());
                }
            }
        } else {
            if (apiListener != null) {
                apiListener.onResult(response);
            }
        }

        if (response.code != 0 && response.code != 3 && response.code != 4 && response.code != 5 && response.code != 6 && response.code != 256) {
            //统计诊断数据
            if(reportEnable) {
                String message = response.message;
                // extra must be the ApiRequest built in the request methods, or this cast throws.
                ApiRequest apiRequest = (ApiRequest) extra;
                AdSdk.reportRequest(apiRequest.timestamp, apiRequest.url, apiRequest.params, "", response.code + "", message);
            }
        }
    }

    public static <T> void request(Context context, String url, Map<String, String> params, boolean reportEnable, final Type type,
                             final ValueCallback2<T> callback) {
        doRequest(context, url, params, reportEnable, false, type, new BaseCallback<T>() {
            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onResult(BaseResponse<T> response) {
                // Only code 0 passes data to onSuccess; any other code reaching here becomes
                // onError with the server message.
                if (response.code != 0) {
                    if (callback != null) {
                        callback.onError(response.code, response.message);
                    }
                    return;
                }

                if (callback != null) {
                    callback.onSuccess(response.data);
                }
            }
        });
    }

    public static <T> void requestGzip(Context context, String url, Map<String, String> params, boolean reportEnable, boolean gzipEnable, final Type type,
                             final ValueCallback2<T> callback) {
        doRequest(context, url, params, reportEnable, gzipEnable, type, new BaseCallback<T>() {
            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onResult(BaseResponse<T> response) {
                if (response.code != 0) {
                    if (callback != null) {
                        callback.onError(response.code, response.message);
                    }
                    return;
                }

                if (callback != null) {
                    callback.onSuccess(response.data);
                }
            }
        });
    }

    private static <T> void doRequest(Context context, String url, Map<String, String> params, final boolean reportEnable, boolean gzipEnable,
                              final Type dataType, final BaseCallback<T> apiListener) {
        // Fails before any network call. Callers get onError with code 0, while a parsed response
        // with code 0 goes to onSuccess instead.
        if (dataType == null) {
            if (apiListener != null) {
                apiListener.onFailure(0, "type is null");
            }
            return;
        }

        ApiRequest extra = new ApiRequest(url, params);
        AdLoader.getInstance().request(context, url, params, extra, new AdLoader.AdRequestCallback() {

            @Override
            public void onResponse(Object responseExtra, Object reqExtra) {
                // The cast is unchecked: dataType must describe a BaseResponse, or this line
                // throws ClassCastException.
                BaseResponse<T> response = (BaseResponse<T>) Util.Gson.fromJson((String) responseExtra, dataType);
                // Gson returns null for empty input; that is reported as a failure carrying the
                // url.
                if (response == null) {
                    if (apiListener != null) {
                        apiListener.onFailure(0, "json转换不成功，接口地址: " + url);
                    }
                    return;
                }
                handleResponse(url, apiListener, response, reqExtra, responseExtra, reportEnable);
            }

            @Override
            public void onFailure(int code, String message, Object reqExtra) {
                // Transport failures are reported whenever reportEnable is set, whatever the code.
                if (reportEnable) {
                    ApiRequest apiRequest = (ApiRequest) reqExtra;
                    AdSdk.reportRequest(apiRequest.timestamp, apiRequest.url, apiRequest.params, "", code + "", message);
                }
                if (apiListener != null) {
                    apiListener.onFailure(code, message);
                }
            }
        });
    }


    /**
     * Same success and error mapping as request; the tag is passed on to AdLoader.
     */
    public static <T> void requestWithTag(String tag, Context context, final String url, Map<String, String> params, boolean reportEnable, final Type dataType,
                             final ValueCallback2<T> callback) {
        doRequestWithTag(tag, context, url, params, reportEnable, dataType, new BaseCallback<T>() {
            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onResult(BaseResponse<T> response) {
                if (response.code != 0) {
                    if (callback != null) {
                        callback.onError(response.code, response.message);
                    }
                    return;
                }

                if (callback != null) {
                    callback.onSuccess(response.data);
                }
            }
        });
    }


    private static <T> void doRequestWithTag(String tag, Context context, final String url, Map<String, String> params,
                              final boolean reportEnable, final Type dataType, final BaseCallback<T> apiListener) {
        ApiRequest extra = new ApiRequest(url, params);
        AdLoader.getInstance().requestWithTag(context, tag, url, params, extra, new AdLoader.AdRequestCallback() {

            @Override
            public void onResponse(Object responseExtra, Object reqExtra) {
                BaseResponse<T> response = (BaseResponse<T>) Util.Gson.fromJson((String) responseExtra, dataType);
                // With no listener the response is dropped entirely: no IP update, no AdSdk
                // dispatch and no diagnostics.
                if (apiListener == null) {
                    return;
                }
                if (response == null) {
                    apiListener.onFailure(0, "json转换不成功，接口地址: " + url);
                    return;
                }
                handleResponse(url, apiListener, response, reqExtra, responseExtra, reportEnable);
            }

            @Override
            public void onFailure(int code, String message, Object reqExtra) {
                if (reportEnable) {
                    ApiRequest apiRequest = (ApiRequest) reqExtra;
                    AdSdk.reportRequest(apiRequest.timestamp, apiRequest.url, apiRequest.params, "", code + "", message);
                }
                if (apiListener != null) {
                    apiListener.onFailure(code, message);
                }
            }
        });
    }


}
