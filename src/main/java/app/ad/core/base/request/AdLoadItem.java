package app.ad.core.base.request;

import app.ad.sdk.base.slot.AdSlot;

/** The slot of one source a pool asks, as the hover pool builds it. */
public class AdLoadItem extends AdSlot {

    public static class Builder {
        final AdLoadItem item;

        public Builder(AdSlot built) {
            item = built.copyTo(new AdLoadItem());
        }

        public Builder setRetryCount(int retryCount) {
            item.retryCount = retryCount;
            return this;
        }

        public Builder setAdCount(int adCount) {
            item.adCount = adCount;
            return this;
        }

        public AdLoadItem build() {
            item.link();
            return item;
        }
    }
}
