// Stand-in for the MapleHaze ad SDK's WebViewActivity: an activity the SDK shows its ads or pages in.
package com.maplehaze.adsdk;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
