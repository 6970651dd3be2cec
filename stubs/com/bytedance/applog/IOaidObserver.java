// Stand-in for the ByteDance AppLog (Rangers) analytics SDK's IOaidObserver: an observer of the device's OAID. The app names it only in the
// signatures of its tracker interface, so the stand-in has no members.
package com.bytedance.applog;

public interface IOaidObserver {
}
