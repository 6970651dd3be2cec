// Stand-in for the Xiaomi MiMo ad SDK's WebViewActivity: the activity the SDK opens landing pages in.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
