/*
 * Creates FrameLayout ad containers, derives cache keys, request ids and trace ids by
 * concatenating fields and passing them through IdEncryptor.encrypt, and opens permission or
 * privacy dialogs from the Activity hosting a view. The request and trace id builders read the
 * user id from the UserInfo2 instance in ServiceLocator, so that service must be registered first.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.ad.base.hook.AdContext;
import com.zenvorio.common.Util;

import app.ads.privacy.PrivacyPolicyDialog;
import app.ads.privacy.gdt.GdtPermissionDialog;
import app.util.crypto.IdEncryptor;
import app.data.conf.UserInfo2;
import app.util.AppInfo;
import app.service.ServiceLocator;

public class AdViewHelper {
    public static FrameLayout createContainer() {
        return new FrameLayout(new AdContext());
    }

    public static FrameLayout createContainer(Context context) {
        return new FrameLayout(context);
    }

    public static String buildCacheKey(String cp, String title, String desc, String appName, String materialUrl, String style, int size, String requestId, int downloadType) {
        // Fields are joined without separators; a null title, desc, appName or materialUrl becomes
        // empty, while a null cp, style or requestId is appended as the text "null". The encrypted
        // text is lowercased.
        return IdEncryptor.encrypt(cp + (title == null ? "" : title) +
                (desc == null ? "" : desc) +
                (appName == null ? "" : appName) +
                (materialUrl == null ? "" : materialUrl) + style +
                size + requestId + downloadType).toLowerCase();
    }

    public static String buildRequestId(String cp, String placeId) {
        String userId = ServiceLocator.instance.get(UserInfo2.class).getUserId();
        // The plain form is clientId_userId_cp_placeId_millis_random, e.g.
        // C_42_cpX_p1_<millis>_12345678; the time and the random part make repeated calls differ.
        String requestId = AppInfo.getClientId(Util.getContext()) + "_" + userId + "_" +
                cp + "_" + placeId +
                "_" + System.currentTimeMillis() + "_" + Util.randomInt(10000000, 99999999);
        return IdEncryptor.encrypt(requestId);
    }

    public static String buildTraceId(int siteId, int movieId, int episodeId) {
        int rand = Util.randomInt(100000000, 999999999);
        String userId = ServiceLocator.instance.get(UserInfo2.class).getUserId();
        // Parts are joined without separators, with three random 9-digit values interleaved among
        // the user id, the time and the ids.
        String traceId = userId + rand + System.currentTimeMillis() +
                Util.randomInt(100000000, 999999999) + siteId + movieId + Util.randomInt(100000000, 999999999) + episodeId;
        return IdEncryptor.encrypt(traceId);
    }

    public static void showPermissionDialog(String cp, String permissionUrl, View view) {
        Activity activity = Util.Views.getActivity(view);
        // Shows nothing when no Activity is found or the url is null or empty; the Activity must
        // be a FragmentActivity, because the cast is unchecked.
        if (activity != null && !TextUtils.isEmpty(permissionUrl)) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Only a cp equal to ChannelName.CHANNEL_GDT gets GdtPermissionDialog; any other cp
            // gets PrivacyPolicyDialog with a fixed title.
            if ("guangdiantong".equals(cp)) {
                GdtPermissionDialog.newInstance(permissionUrl).show(fragmentManager, "ad_permission_dialog");
            } else {
                PrivacyPolicyDialog dialog = PrivacyPolicyDialog.newInstance(permissionUrl,"权限列表");
                dialog.show(fragmentManager,"ad_permission_dialog");
            }
        }
    }

    public static void showPrivacyDialog(String privacyUrl, View view) {
        Activity activity = Util.Views.getActivity(view);
        if (activity != null && !TextUtils.isEmpty(privacyUrl)) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            PrivacyPolicyDialog dialog = PrivacyPolicyDialog.newInstance(privacyUrl,"隐私政策");
            dialog.show(fragmentManager,"WebViewBottomSheetDialogFragment");
        }
    }
}
