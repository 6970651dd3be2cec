/*
 * Carries a single layout code. The builder copies it into a new LayoutRequest on each build, and
 * the code is 0 when setLayout was never called.
 */
package ad.sdk.request;

public class LayoutRequest {
    public int layout;

    public static class LayoutRequestBuilder {
        public int layout;

        public LayoutRequestBuilder() {
        }

        public LayoutRequestBuilder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public LayoutRequest build() {
            LayoutRequest request = new LayoutRequest();
            request.layout = this.layout;
            return request;
        }
    }
}
