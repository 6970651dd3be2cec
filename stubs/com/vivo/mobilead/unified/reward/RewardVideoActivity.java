// Stand-in for the vivo ad SDK's RewardVideoActivity: the activity the SDK plays reward videos in.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

public class RewardVideoActivity extends Activity {
}
