// Stand-in for the JD ad SDK's JADSlot and its Builder: one ad request.
package com.jd.ad.sdk.dl.model;

public class JADSlot {
    private String slotID = "";

    public String getSlotID() {
        return slotID;
    }

    public static class Builder {
        private final JADSlot slot = new JADSlot();

        public Builder setSlotID(String slotID) {
            slot.slotID = slotID == null ? "" : slotID;
            return this;
        }

        // Size and type only shape the real ad server's answer.
        public Builder setImageSize(int width, int height) {
            return this;
        }

        public Builder setAdType(int adType) {
            return this;
        }

        public JADSlot build() {
            return slot;
        }
    }
}
