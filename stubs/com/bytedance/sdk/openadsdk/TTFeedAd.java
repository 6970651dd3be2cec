// Stand-in for the Pangle ad SDK's TTFeedAd: a feed (stream) ad, a native ad like TTNativeAd.
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(AdSlot slot) {
        super(slot);
    }
}
