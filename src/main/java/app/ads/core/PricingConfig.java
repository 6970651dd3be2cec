/*
 * Holds pricing settings as public fields, read elsewhere directly. Instances are assembled
 * through the nested Builder: its setters return the builder so calls chain, and build copies
 * every field into a new PricingConfig. Fields never set keep Java defaults, so numbers are zero
 * and bivalence is false. Each build returns a fresh object, so later setter calls on the same
 * builder leave configs already built unchanged.
 */
package app.ads.core;

/**
 * 计费配置
 */
public class PricingConfig {
    /**
     * Read by AbstractAdObject.getEcpmPercent as the share of the gap above the second price that
     * a two-price winner keeps.
     */
    public float percent;
    /**
     * Read by AbstractAdObject.getPercent to scale the raw price into getEcpm, so 0 here makes
     * getEcpm 0.
     */
    public float ecpmPercent;
    /**
     * Divisor in AbstractAdObject.computeBidPrice; a value of 0.5 doubles the settled price.
     */
    public float windPercent;
    public int reqTimes;
    public int place;
    public int requestType;
    public boolean bivalence;   // 二价配置

    public static class Builder {
        public float percent;        // 二价算法 胜出比例
        public float ecpmPercent;    // 二价计算
        public float windPercent;
        public int reqTimes;
        public int place;
        public int requestType;
        public boolean bivalence;   // 二价配置

        /**
         * Copies field by field, so the returned config does not follow later changes to this
         * builder.
         */
        public PricingConfig build() {
            PricingConfig slot = new PricingConfig();
            slot.percent = this.percent;
            slot.ecpmPercent = this.ecpmPercent;
            slot.windPercent = this.windPercent;
            slot.reqTimes = this.reqTimes;
            slot.place = this.place;
            slot.requestType = this.requestType;
            slot.bivalence = this.bivalence;
            return slot;
        }

        public Builder setPercent(float percent) {
            this.percent = percent;
            return this;
        }

        public Builder setEcpmPercent(float ecpmPercent) {
            this.ecpmPercent = ecpmPercent;
            return this;
        }

        public Builder setWindPercent(float windPercent) {
            this.windPercent = windPercent;
            return this;
        }

        public Builder setReqTimes(int reqTimes) {
            this.reqTimes = reqTimes;
            return this;
        }

        /** VendorB's name for setReqTimes. */
        public Builder setRequestCount(int reqTimes) {
            return setReqTimes(reqTimes);
        }

        /** JdAdLoader's name for build. */
        public PricingConfig getBridgeSlot() {
            return build();
        }

        public Builder setPlace(int place) {
            this.place = place;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setBivalence(boolean bivalence) {
            this.bivalence = bivalence;
            return this;
        }
    }
}
