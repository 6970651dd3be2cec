// Stand-in for the ByteDance AppLog (Rangers) analytics SDK's IDataObserver: an observer of the SDK's device and config data. The app names it only in the
// signatures of its tracker interface, so the stand-in has no members.
package com.bytedance.applog;

public interface IDataObserver {
}
