// Stand-in for the ByteDance AppLog (Rangers) analytics SDK's IDBindCallback: the result of binding a user identity. The app names it only in the
// signatures of its tracker interface, so the stand-in has no members.
package com.bytedance.applog.oneid;

public interface IDBindCallback {
}
