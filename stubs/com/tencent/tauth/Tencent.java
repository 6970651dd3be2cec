// Stand-in for the QQ Connect SDK's Tencent: QQ sign-in. There is no QQ app here, so login answers at once
// with an access token and openid made from the request (app id, scope, package), as QQ would after the
// user agrees.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final String appId;
    private final String packageName;
    private boolean sessionValid;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.packageName = context.getPackageName();
    }

    public static void setIsPermissionGranted(boolean granted, String model) {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, context);
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String seed = appId + "/" + packageName + "/" + scope;
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", String.format("%032X", (long) seed.hashCode() & 0xffffffffL));
            response.put("access_token", String.format("%032X", (long) (seed + "/token").hashCode() & 0xffffffffL));
            response.put("expires_in", 7776000);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return -1;
        }
        sessionValid = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
        return 0;
    }

    /** The answer was already given in login, so no activity result is QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
