/*
 * Fetches a permission map for PermissionFragment through AdLoader and passes the parsed result or
 * the failure to the view. Its constructor registers it with the view, and cacheKey doubles as the
 * request tag so cancel can stop that same request.
 */
package app.popup.permission;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evveza.common.util.Util;

import app.popup.model.PermissionInfo;
import app.net.loader.AdLoader;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PermissionPresenter implements PermissionContract.Presenter {
    public PermissionContract.View2 view;
    public String cacheKey = "permission_info";

    public PermissionPresenter(PermissionContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadPermissions(Context context, String url) {
        AdLoader.getInstance().requestWithTag(context, cacheKey, url, new HashMap<>(), new HashMap<>(), new AdLoader.AdRequestCallback() {
            @Override
            public void onFailure(int errCode, String errMsg, Object tag) {
                // The view field is public and may be cleared, so both callbacks check it before
                // reporting.
                if (view != null) {
                    view.showError(errCode, errMsg);
                }
            }

            @Override
            public void onResponse(Object data, Object tag) {
                // The body must be a JSON object whose values match PermissionInfo under any
                // string keys; the cast throws if data is not a String.
                Type type = new TypeToken<HashMap<String, PermissionInfo>>() {}.getType();
                HashMap<String, PermissionInfo> permissions = Util.Gson.fromJson((String) data, type);
                if (view != null) {
                    view.showPermissions(permissions);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Cancels by the same tag passed to requestWithTag.
        if (cacheKey != null) {
            AdLoader.getInstance().cancelRequest(cacheKey);
        }
    }
}
