/*
 * Pairs the permission sheet with its loader: the presenter loads a permission map from a URL or
 * cancels the load, and the view receives the parsed map or an error code and message.
 */
package app.popup.permission;

import android.content.Context;

import com.evveza.common.base.BaseContractView;

import app.popup.model.PermissionInfo;

import java.util.HashMap;

public class PermissionContract {
    public interface View2 extends BaseContractView<Presenter> {
        void showPermissions(HashMap<String, PermissionInfo> permissions);

        void showError(int errCode, String errMsg);
    }

    public interface Presenter {
        void loadPermissions(Context context, String url);

        void cancel();
    }
}
