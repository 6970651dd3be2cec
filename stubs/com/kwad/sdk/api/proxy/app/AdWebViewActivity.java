// Stand-in for the Kuaishou ad SDK's AdWebViewActivity: an activity the SDK shows its ads or pages in.
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class AdWebViewActivity extends Activity {
}
