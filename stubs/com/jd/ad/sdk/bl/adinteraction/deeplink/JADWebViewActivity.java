// Stand-in for the JD ad SDK's JADWebViewActivity: an activity the SDK shows its ads or pages in.
package com.jd.ad.sdk.bl.adinteraction.deeplink;

import android.app.Activity;

public class JADWebViewActivity extends Activity {
}
