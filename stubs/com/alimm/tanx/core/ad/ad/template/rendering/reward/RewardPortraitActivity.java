// Stand-in for the Alimama Tanx ad SDK's RewardPortraitActivity: an activity the SDK shows its ads or pages in.
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;

public class RewardPortraitActivity extends Activity {
}
