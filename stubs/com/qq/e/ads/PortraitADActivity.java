// Stand-in for the Tencent GDT ad SDK's PortraitADActivity: an activity the SDK shows its ads or pages in.
package com.qq.e.ads;

import android.app.Activity;

public class PortraitADActivity extends Activity {
}
