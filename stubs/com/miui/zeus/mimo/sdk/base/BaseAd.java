// Stand-in for the Xiaomi MiMo ad SDK's BaseAd: bidding results of an ad, which only the real ad server uses.
package com.miui.zeus.mimo.sdk.base;

public class BaseAd {

    public enum LossReason {
        TYPE_LOWER_LIMIT_PRICE, TYPE_CACHE_EXPIRE, TYPE_OTHER
    }

    public void win(long price) {
    }

    public void loss(LossReason reason) {
    }
}
