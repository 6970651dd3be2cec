// Stand-in for the Leyou FusionAd SDK's AdCode and its Builder: one ad request.
package com.leyou.fusionsdk.model;

public class AdCode {
    private String codeId = "";
    private int adCount = 1;
    private int imgWidth;
    private int imgHeight;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getImgAcceptedWidth() {
        return imgWidth;
    }

    public int getImgAcceptedHeight() {
        return imgHeight;
    }

    public static class Builder {
        private final AdCode code = new AdCode();

        public Builder setCodeId(String codeId) {
            code.codeId = codeId == null ? "" : codeId;
            return this;
        }

        public Builder setAdCount(int count) {
            code.adCount = count;
            return this;
        }

        public Builder setImgAcceptedSize(int width, int height) {
            code.imgWidth = width;
            code.imgHeight = height;
            return this;
        }

        // User, extras, template size and orientation only shape the real ad server's answer.
        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setExt(String ext) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdCode build() {
            return code;
        }
    }
}
