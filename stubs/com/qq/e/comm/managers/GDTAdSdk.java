// Stand-in for the Tencent GDT ad SDK's GDTAdSdk: the SDK's start-up and its manager.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {

    /** Told which button of the open-or-install dialog the user pressed. */
    public interface GDTAppDialogClickListener {
        void onButtonClick(int type);
    }

    /** The SDK's manager, reduced to what the app calls. */
    public static final class GDTAdManager {
        /**
         * Shows the dialog offering to open or install an app the user downloaded from an ad. The
         * stand-in's ads download nothing, so there is never one to offer: 0, not shown.
         */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return 0;
        }
    }

    private static final GDTAdManager MANAGER = new GDTAdManager();

    private GDTAdSdk() {
    }

    public static void init(Context context, String gdtAppId) {
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }
}
