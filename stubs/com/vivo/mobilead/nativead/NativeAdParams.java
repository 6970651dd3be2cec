// Stand-in for the vivo ad SDK's NativeAdParams and its Builder: one native ad request.
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    private final String positionId;
    private int adCount = 1;

    private NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final NativeAdParams params;

        public Builder(String positionId) {
            params = new NativeAdParams(positionId);
        }

        public Builder setAdCount(int count) {
            params.adCount = count;
            return this;
        }

        public NativeAdParams build() {
            return params;
        }
    }
}
