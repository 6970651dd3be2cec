/*
 * Opens the three ad detail sheets, app introduction, permissions and privacy agreement, from a
 * YYAdAppInfo. Each method needs a FragmentActivity and otherwise does nothing; it builds the
 * fragment, then looks up its style tag in the support FragmentManager and returns without showing
 * if a matching sheet is already attached, so repeated taps do not stack copies. The tag constants
 * are the only link between a shown sheet and that duplicate check.
 */
package app.popup.launcher;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYUtils;
import com.evveza.common.base.YYBottomSheetDialogFragment;

import app.popup.PrivacyFragment;
import app.popup.permission.PermissionFragment;

public class PopupLauncher {
    public static final String PRIVACY_STYLE = "POP_STYLE_PRIVACY";
    public static final String PERMISSION_STYLE = "POP_STYLE_PERMISSION";
    public static final String APP_INTRO_STYLE = "POP_STYLE_APP_INTRO";

    public static void showAppIntro(Activity activity, YYAdAppInfo appInfo) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();

        YYBottomSheetDialogFragment introFragment;
        String adIntro = YYUtils.getString(activity, R.string.yyad_text_ad_intro);
        // introduceTxt decides how introduce is read: true shows it as plain text under the title
        // with no page loaded, false passes it as the URL for the web view.
        if (appInfo.introduceTxt) {
            introFragment = PrivacyFragment.newInstance("", adIntro, appInfo.introduce);
        } else {
            introFragment = PrivacyFragment.newInstance(appInfo.introduce, adIntro, "");
        }

        Fragment privacy = fm.findFragmentByTag(APP_INTRO_STYLE);
        if (privacy instanceof PrivacyFragment) {
            return;
        }
        introFragment.show(fm, APP_INTRO_STYLE);
    }

    public static void showPermissions(Activity activity, YYAdAppInfo appInfo) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();

        YYBottomSheetDialogFragment privacyFragment;
        // Four outcomes: a URL with the cp value compared below opens the native list that fetches
        // from that URL; any other URL opens as a web page; no URL but a non-empty permissionsMap
        // opens the native list built from the map; otherwise a web sheet with a null URL shows
        // only the title, its web view hidden.
        if (appInfo.permissionsUrl != null) {
            //广点通平台自己的权限详情页
            if ("guangdiantong".equals(appInfo.cp)) {
                privacyFragment = PermissionFragment.newInstance(appInfo.permissionsUrl);
            } else {
                String privacyTitle = YYUtils.getString(activity, R.string.yyad_text_ad_permissions);
                privacyFragment = PrivacyFragment.newInstance(appInfo.permissionsUrl, privacyTitle, "");
            }
        } else {
            if (appInfo.permissionsMap != null && !appInfo.permissionsMap.isEmpty()) {
                privacyFragment = PermissionFragment.newInstanceFromMap(appInfo.permissionsMap);
            } else {
                String privacyTitle = YYUtils.getString(activity, R.string.yyad_text_ad_permissions);
                privacyFragment = PrivacyFragment.newInstance(appInfo.permissionsUrl, privacyTitle, "");
            }
        }

        Fragment privacy = fm.findFragmentByTag(PERMISSION_STYLE);
        // The permission tag can hold either fragment type, so both are checked.
        if (privacy instanceof PermissionFragment || privacy instanceof PrivacyFragment) {
            return;
        }
        privacyFragment.show(fm, PERMISSION_STYLE);
    }

    public static void showPrivacy(Activity activity, YYAdAppInfo appInfo) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();

        YYBottomSheetDialogFragment privacyFragment;
        String privacy = YYUtils.getString(activity, R.string.yyad_text_ad_privacy_agreement);
        // privacyAgreement is used as the web page URL; null or empty hides the web view.
        privacyFragment = PrivacyFragment.newInstance(appInfo.privacyAgreement, privacy, "");

        Fragment privacyFrag = fm.findFragmentByTag(PRIVACY_STYLE);
        if (privacyFrag instanceof PrivacyFragment) {
            return;
        }
        privacyFragment.show(fm, PRIVACY_STYLE);
    }
}
