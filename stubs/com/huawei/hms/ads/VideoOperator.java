// Stand-in for the HMS Ads Kit's VideoOperator: controls a native ad's video (none in the stand-in ads).
package com.huawei.hms.ads;

public class VideoOperator {
    public void mute(boolean mute) {
    }
}
