// Stand-in for the ByteDance AppLog (Rangers) analytics SDK's Level: the level of device identifiers asked for.
package com.bytedance.applog;

public enum Level {
    L0, L1
}
