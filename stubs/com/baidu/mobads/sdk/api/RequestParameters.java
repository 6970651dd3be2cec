// Stand-in for the Baidu Mobads SDK's RequestParameters and its Builder: size and extras of an ad request.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final RequestParameters params = new RequestParameters();

        public Builder setWidth(int width) {
            params.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            params.height = height;
            return this;
        }

        // The download policy and extras (timeouts and the like) only shape the real ad server's answer.
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return params;
        }
    }
}
