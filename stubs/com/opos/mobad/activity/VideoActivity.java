// Stand-in for the OPPO (opos) ad SDK's VideoActivity: an activity the SDK shows its ads or pages in.
package com.opos.mobad.activity;

import android.app.Activity;

public class VideoActivity extends Activity {
}
