/*
 * Plain data for an ad load, holding a load sequence number and primeRit. The nested builder
 * copies both fields into a new AdRequest on each build call, so setter calls made afterwards
 * leave already built requests unchanged.
 */
package ad.sdk.request;

public class AdRequest {
    public int loadSeq;
    public String primeRit;

    public static class AdRequestBuilder {
        public int loadSeq;
        public String primeRit;

        public AdRequestBuilder() {
        }

        public AdRequestBuilder setLoadSeq(int loadSeq) {
            this.loadSeq = loadSeq;
            return this;
        }

        public AdRequestBuilder setPrimeRit(String primeRit) {
            this.primeRit = primeRit;
            return this;
        }

        public AdRequest build() {
            AdRequest request = new AdRequest();
            request.loadSeq = this.loadSeq;
            request.primeRit = this.primeRit;
            return request;
        }
    }
}
