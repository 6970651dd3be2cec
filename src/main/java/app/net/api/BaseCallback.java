/*
 * Receives either a typed BaseResponse or a failure code and message.
 */
package app.net.api;

public interface BaseCallback<T>{
    void onResult(BaseResponse<T> baseResponse);
    void onFailure(int code, String msg);
}
