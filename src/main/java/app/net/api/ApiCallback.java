/*
 * Receives either an ApiResult or a failure code and message.
 */
package app.net.api;

public interface ApiCallback {
    void onResult(ApiResult apiResult);

    void onFailure(int code, String msg);
}
