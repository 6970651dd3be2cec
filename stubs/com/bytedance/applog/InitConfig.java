// Stand-in for the ByteDance AppLog (Rangers) analytics SDK's InitConfig: the SDK's start-up settings. The app names it only in the
// signatures of its tracker interface, so the stand-in has no members.
package com.bytedance.applog;

public class InitConfig {
}
