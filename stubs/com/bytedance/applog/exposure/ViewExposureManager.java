// Stand-in for the ByteDance AppLog (Rangers) analytics SDK's ViewExposureManager: the SDK's view exposure tracking. The app names it only in the
// signatures of its tracker interface, so the stand-in has no members.
package com.bytedance.applog.exposure;

public class ViewExposureManager {
}
