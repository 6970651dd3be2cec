// Stand-in for the Noah (Huichuan) ad SDK's HCRewardVideoActivity: an activity the SDK shows its ads or pages in.
package com.noah.adn.huichuan.view.rewardvideo;

import android.app.Activity;

public class HCRewardVideoActivity extends Activity {
}
