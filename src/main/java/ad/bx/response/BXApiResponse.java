/*
 * Describes the JSON reply of the ad endpoint as fields that Gson fills by their SerializedName
 * keys: top-level status and identifiers, a list of seats each holding bids, and per-bid creative,
 * app, deeplink and tracking data. BXResponseProcessor reads errorCode and the first bid of the
 * first seat from an instance of this class. Boxed Integer fields stay null when their key is
 * absent, while the primitive price stays 0.
 */
package ad.bx.response;

import app.ads.core.BaseAdData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BXApiResponse extends BaseAdData {

    /**
     * One seat of the reply; its bid list is null when the key is missing, which
     * BXResponseProcessor checks before reading the first bid.
     */
    public static class SeatBid {
        @SerializedName("bid")
        public List<Bid> bids;

        /**
         * A single bid, carrying creative content in nativeAd or banner, an optional app block,
         * and lists of tracking URLs for impressions and clicks.
         */
        public static class Bid {
            @SerializedName("impid")
            public String impId;
            @SerializedName("adid")
            public String adId;
            @SerializedName("mid")
            public String mediaId;
            @SerializedName("price")
            public int price;

            @SerializedName("nurl")
            public String noticeUrl;

            @SerializedName("native_ad")
            public NativeAdInfo nativeAd;
            @SerializedName("banner")
            public BannerInfo banner;
            @SerializedName("app")
            public AppInfo app;
            @SerializedName("imp")
            public List<String> impTracks;
            @SerializedName("clk")
            public List<String> clickTracks;
            @SerializedName("clickaction")
            public Integer clickAction;
            @SerializedName("landing")
            public String landingUrl;
            @SerializedName("source")
            public String source;
            @SerializedName("sourcelogo")
            public String sourceLogo;

            /**
             * A deeplink with three tracking lists, keyed by the server for a tracked open, a
             * failed open and an app that is not installed.
             */
            @SerializedName("deeplink")
            public String deeplink;
            @SerializedName("deeplink_track")
            public List<String> deeplinkTracks;
            @SerializedName("deeplink_fail_track")
            public List<String> deeplinkFailTracks;
            @SerializedName("deeplink_app_not_installed_track")
            public List<String> deeplinkNotInstalledTracks;

            public static class NativeAdInfo {
                @SerializedName("title")
                public String title;
                @SerializedName("desc")
                public String description;
                @SerializedName("images")
                public List<NativeImage> images;

                /**
                 * One image of a native ad, with its sn sequence value and w and h size; all are
                 * boxed and null when the key is absent.
                 */
                public static class NativeImage {
                    @SerializedName("sn")
                    public Integer sequence;
                    @SerializedName("imageurl")
                    public String imageUrl;
                    @SerializedName("w")
                    public Integer width;
                    @SerializedName("h")
                    public Integer height;
                }
            }

            public static class BannerInfo {
                @SerializedName("imageurl")
                public String imageUrl;
                @SerializedName("w")
                public Integer width;
                @SerializedName("h")
                public Integer height;
            }

            public static class AppInfo {
                @SerializedName("name")
                public String name;
                @SerializedName("bundle")
                public String bundle;
                @SerializedName("icon")
                public String iconUrl;
                @SerializedName("ver")
                public String version;

                /**
                 * Four tracking URL lists for download and install events, started and finished,
                 * plus the gdttrack value kept as a boxed Integer.
                 */
                @SerializedName("downloadtrack")
                public List<String> downloadTracks;
                @SerializedName("installtrack")
                public List<String> installTracks;
                @SerializedName("downloadstarttrack")
                public List<String> downloadStartTracks;
                @SerializedName("installstarttrack")
                public List<String> installStartTracks;
                @SerializedName("gdttrack")
                public Integer gdtTrack;

                /**
                 * Disclosure fields for the app: developer, permissions as title and description
                 * pairs, privacy policy, download address, permission link and introduction text.
                 */
                @SerializedName("develop_name")
                public String developerName;
                @SerializedName("app_permissions")
                public List<AppPermission> appPermissions;
                @SerializedName("private_policy")
                public String privacyPolicy;
                @SerializedName("download_url")
                public String downloadUrl;
                @SerializedName("permission_link")
                public String permissionLink;
                @SerializedName("introduce")
                public String introduction;
            }

            public static class AppPermission {
                @SerializedName("title")
                public String title;
                @SerializedName("desc")
                public String description;
            }

            /**
             * Video data: cover image, stream URL, duration and per-position tracking lists; skip,
             * pause and stop tracks are typed Object, so Gson keeps whatever JSON shape arrives,
             * such as a list or a map.
             */
            public static class VideoInfo {

                @SerializedName("afterimage")
                public String afterImage;
                @SerializedName("url")
                public String videoUrl;
                @SerializedName("duration")
                public Integer duration;

                @SerializedName("tracks")
                public List<VideoTrack> tracks;
                @SerializedName("skiptrack")
                public Object skipTrack;
                @SerializedName("pausetrack")
                public Object pauseTrack;
                @SerializedName("stoptrack")
                public Object stopTrack;

                /**
                 * Groups a list of tracking URLs under one pos value.
                 */
                public static class VideoTrack {
                    @SerializedName("pos")
                    public Integer position;
                    @SerializedName("tracks")
                    public List<String> urls;
                }
            }
        }
    }

    /**
     * Status code; BXResponseProcessor unboxes it, and hasMore returns true only when it equals 0.
     */
    @SerializedName("errorcode")
    public Integer errorCode;
    @SerializedName("requestid")
    public String requestId;
    @SerializedName("bidid")
    public String bidId;

    @SerializedName("seatbid")
    public List<SeatBid> seatBids;

    /**
     * Three plain strings taken from adv_url, adv_req and adv_resp and stored without further
     * parsing.
     */
    @SerializedName("adv_url")
    public String advUrl;
    @SerializedName("adv_req")
    public String advRequest;
    @SerializedName("adv_resp")
    public String advResponse;

    /**
     * Maps the click action onto another numbering: 0 becomes 1, 1 becomes 2, and any other value,
     * for example 5 or -1, becomes 0.
     */
    private int convertClickAction(int sourceAction) {
        if (sourceAction == 0) {
            return 1;
        } else if (sourceAction == 1) {
            return 2;
        } else {
            return 0;
        }
    }
}
