// Stand-in for the Qumeng ad SDK's InciteADActivity: an activity the SDK shows its ads or pages in.
package com.qumeng.advlib.ui.front;

import android.app.Activity;

public class InciteADActivity extends Activity {
}
