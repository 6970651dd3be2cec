// Stand-in for the Tencent GDT ad SDK's MultiProcessFlag: whether the app runs the SDK in several
// processes; the stand-in has no process of its own.
package com.qq.e.ads.cfg;

public final class MultiProcessFlag {
    private MultiProcessFlag() {
    }

    public static void setMultiProcess(boolean value) {
    }
}
