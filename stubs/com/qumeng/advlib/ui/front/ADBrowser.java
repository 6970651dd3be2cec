// Stand-in for the Qumeng ad SDK's ADBrowser: an activity the SDK shows its ads or pages in.
package com.qumeng.advlib.ui.front;

import android.app.Activity;

public class ADBrowser extends Activity {
}
