package app.main;

import android.content.Context;

import app.hook.HookController;
import app.sdk.AdSdk;

/** Start-up steps: the framework hooks at every start, the SDKs once the privacy terms are agreed. */
public class SdkInitializer {

    public static void initFramework(Context context) {
        HookController.init(context, false);
    }

    public static void initSdk(Context context) {
        AdSdk.setAgreePrivacy(true);
        // The ad SDK starts with the consent: the splash calls this when the user agrees, the
        // Application when the consent was given on an earlier launch.
        AdSdk.init(context, ChannelUtil.getChannelId());
    }
}
