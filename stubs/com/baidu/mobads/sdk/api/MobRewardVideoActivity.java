// Stand-in for the Baidu Mobads SDK's MobRewardVideoActivity: an activity the SDK shows its ads in.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

public class MobRewardVideoActivity extends Activity {
}
