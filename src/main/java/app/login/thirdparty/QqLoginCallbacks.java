/*
 * Static bodies behind a QqLoginListener's QQ SDK callbacks. On completion the response is read as
 * JSON. A non-empty access_token and openid are exchanged through requestQqLogin, whose user data
 * goes to onQqUserInfo. An empty value or any exception in that step calls onQqLoginFailed. The
 * error, cancel and warning handlers are empty.
 */
package app.login.thirdparty;

import android.text.TextUtils;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

public final class QqLoginCallbacks {

    public static void onQqAuthComplete(final QqLoginListener that, Object response) {
        // A null response returns without signalling failure.
        if (null == response) {
            return;
        }
        JSONObject jsonResponse = (JSONObject) response;
        try {
            String accessToken = jsonResponse.getString("access_token");
            String openId = jsonResponse.getString("openid");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                that.requestQqLogin(openId, accessToken).onSuccess(userInfo -> {
                    that.onQqUserInfo(userInfo.getData());
                }).onError(requestException -> {
                });
            } else {
                that.onQqLoginFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            that.onQqLoginFailed();
        }
    }

    public static void onQqError(final QqLoginListener that, UiError uiError) {
    }

    public static void onQqCancel(final QqLoginListener that) {
    }

    public static void onQqWarning(final QqLoginListener that, int cacheLimit) {
    }

}
