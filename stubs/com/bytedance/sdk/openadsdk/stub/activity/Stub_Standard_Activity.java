// Stand-in for the Pangle ad SDK's Stub_Standard_Activity: the activity the SDK shows its full-screen ads in.
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_Standard_Activity extends Activity {
}
