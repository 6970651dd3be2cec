// Stand-in for the Leyou FusionAd SDK's RewardVideoAdActivity: the activity the SDK plays reward videos in.
package com.leyou.fusionsdk.activity;

import android.app.Activity;

public class RewardVideoAdActivity extends Activity {
}
