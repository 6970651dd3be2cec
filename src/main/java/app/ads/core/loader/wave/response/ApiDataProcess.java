package app.ads.core.loader.wave.response;

import java.util.List;

import app.ads.core.BaseAdData;
import app.ads.core.JsonResponse;

/**
 * Parses the Wave reply: code 0 with ads is a success; otherwise the code and message are the
 * failure.
 */
public class ApiDataProcess extends JsonResponse<ApiDataProcess.WaveReply, ApiDataProcess.WaveAd> {

    @Override
    public Class<WaveReply> getDataClass() {
        return WaveReply.class;
    }

    @Override
    public int getTotalCount() {
        return data.code;
    }

    @Override
    public String getRequestUrl() {
        return data.message;
    }

    @Override
    public List<WaveAd> getItems() {
        return data.ads;
    }

    @Override
    public boolean hasMore() {
        return data.code == 0;
    }

    /** The reply: {"code", "message", "requestId", "ads": [...]}. */
    public static class WaveReply extends BaseAdData {
        public int code;
        public String message;
        public String requestId;
        public List<WaveAd> ads;
    }

    /** One Wave ad; interactionType 1 downloads an app, 2 opens it by deep link, else a page. */
    public static class WaveAd {
        public String adId;
        public int price;
        public String title;
        public String desc;
        public String iconUrl;
        public List<String> imageUrls;
        public String videoUrl;
        public String videoCover;
        public int videoDuration;
        public int width;
        public int height;
        public int interactionType;
        public String landingUrl;
        public String deeplink;
        public String downloadUrl;
        public String packageName;
        public String appName;
        public String appVersion;
        public String developer;
        public String privacyUrl;
        public String permissionUrl;
        public String logoUrl;
        public List<String> showTrackers;
        public List<String> clickTrackers;
    }
}
