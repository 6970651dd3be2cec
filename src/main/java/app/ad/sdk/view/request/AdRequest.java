package app.ad.sdk.view.request;

import app.ad.sdk.base.slot.AdSlot;
import app.sdk.ad.base.request.AdRequestItem;

/** The slot of one source a reward pool asks. */
public class AdRequest extends AdSlot {
    /** 0 loads for the pool, 1 loads to show at once. */
    public int loadMode;
    public int priority;

    /** Builds the slot of a source; the slot is also an AdRequestItem for the feed dispatcher. */
    public static class Builder {
        final AdRequestItem request;

        public Builder(AdSlot built) {
            request = built.copyTo(new AdRequestItem());
        }

        public Builder setPriority(int priority) {
            request.priority = priority;
            return this;
        }

        public Builder setMaxRetry(int maxRetry) {
            request.retryCount = maxRetry;
            return this;
        }

        public Builder setLoadMode(int loadMode) {
            request.loadMode = loadMode;
            return this;
        }

        public Builder setRequestCount(int count) {
            request.adCount = count;
            return this;
        }

        public AdRequestItem build() {
            request.link();
            return request;
        }

        public Builder setRenderType(int renderType) {
            request.renderType = renderType;
            return this;
        }

        public Builder setAdCount(int adCount) {
            request.adCount = adCount;
            return this;
        }

        public Builder setPosition(int position) {
            request.positionId = position;
            return this;
        }

        /** The bidding token the network gets with the request. */
        public Builder setBid(String bid) {
            request.bid = bid;
            return this;
        }
    }
}
