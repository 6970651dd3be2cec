// Stand-in for the Kuaishou ad SDK's KsRewardVideoActivity: an activity the SDK shows its ads or pages in.
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class KsRewardVideoActivity extends Activity {
}
