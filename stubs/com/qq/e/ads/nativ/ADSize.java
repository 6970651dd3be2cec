// Stand-in for the Tencent GDT ad SDK's ADSize: the size a template ad is rendered at, which the stand-in's
// plain views do not need.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
