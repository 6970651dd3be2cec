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
    }
}
