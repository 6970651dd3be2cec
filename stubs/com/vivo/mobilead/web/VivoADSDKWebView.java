// Stand-in for the vivo ad SDK's VivoADSDKWebView: the activity the SDK opens landing pages in.
package com.vivo.mobilead.web;

import android.app.Activity;

public class VivoADSDKWebView extends Activity {
}
