/*
 * Gson model of the ad endpoint's JSON reply, where each @SerializedName key is mapped to a Java
 * field whose name often differs from the key. Code and message sit at the top, then data holds a
 * request id, a timestamp and a list of groups, each group with an impression id and a list of
 * ads. Each ad carries text, tracking URL lists, images, optional app download details and
 * optional video details. Both the app and the video sections reuse EventTrack lists.
 */
package app.ads.s360.response;

import com.google.gson.annotations.SerializedName;

import app.ads.core.BaseAdData;

import java.util.List;

public class S360Response extends BaseAdData {
    /**
     * S360ResponseProcessor treats 0 as success and also returns this value from getTotalCount.
     */
    @SerializedName("code")
    public int code;

    /**
     * Returned by the processor's getRequestUrl.
     */
    @SerializedName("message")
    public String message;

    public static class ImageInfo {

        @SerializedName("url")
        public String url;

        /**
         * Image sizes are doubles, unlike the int sizes in VideoInfo and AdItem, so fractional
         * values in the JSON parse here.
         */
        @SerializedName("width")
        public double width;

        @SerializedName("height")
        public double height;

        @SerializedName("desc")
        public String description;
    }

    public static class EventTrack {
        @SerializedName("eventType")
        public int eventType;

        /**
         * One event type maps to a list of URLs; a missing key leaves the list null rather than
         * empty.
         */
        @SerializedName("eventTrackUrls")
        public List<String> eventTrackUrls;
    }

    public static class AppInfo {
        @SerializedName("pkgName")
        public String packageName;

        @SerializedName("name")
        public String appName;

        /**
         * Stored as a long, so sizes beyond the int range still parse.
         */
        @SerializedName("size")
        public long fileSize;

        @SerializedName("md5")
        public String fileMd5;

        @SerializedName("version")
        public String versionName;

        @SerializedName("logoUrl")
        public String logoUrl;

        @SerializedName("downUrl")
        public String downloadUrl;

        @SerializedName("softCorpName")
        public String softCorpName;

        @SerializedName("sensitiveUrl")
        public String sensitiveUrl;

        // 申请应用的权限
        @SerializedName("usesPermission")
        public String usesPermission;

        @SerializedName("deepLink")
        public String deepLink;

        /**
         * The short keys dsUrls, dfUrls, ssUrls and sfUrls map to the download start, download
         * finish, install start and install finish URL lists.
         */
        @SerializedName("dsUrls")
        public List<String> downloadStartUrls;

        @SerializedName("dfUrls")
        public List<String> downloadFinishUrls;

        @SerializedName("ssUrls")
        public List<String> installStartUrls;

        @SerializedName("sfUrls")
        public List<String> installFinishUrls;

        @SerializedName("eventTracks")
        public List<EventTrack> eventTracks;
    }

    public static class VideoInfo {
        @SerializedName("duration")
        public int duration;

        /**
         * Stored as an int code, not a MIME string.
         */
        @SerializedName("mimeType")
        public int mimeType;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("videoUrl")
        public String videoUrl;

        @SerializedName("coverUrl")
        public String coverUrl;

        @SerializedName("length")
        public int length;

        @SerializedName("eventTracks")
        public List<EventTrack> eventTracks;

        @SerializedName("videoType")
        public int videoType;

        @SerializedName("skip")
        public int skip;

        @SerializedName("skipMinTime")
        public int skipMinTime;

        @SerializedName("preloadTtl")
        public int preloadTtl;

        @SerializedName("endcardUrl")
        public String endcardUrl;

        @SerializedName("backgroundUrl")
        public String backgroundUrl;

        @SerializedName("videoDesc")
        public String videoDesc;

        @SerializedName("c_url")
        public String contentUrl;

        @SerializedName("lastFrameText")
        public String lastFrameText;

        @SerializedName("lastFrameIconUrl")
        public String lastFrameIconUrl;

        @SerializedName("iconUrl")
        public String iconUrl;

        /**
         * Gson keeps this initializer because the class has an implicit no-arg constructor. A
         * reply without validTime therefore leaves -1 instead of 0, which separates an absent
         * value from a zero.
         */
        @SerializedName("validTime")
        public int validTime = -1;
    }

    public static class AdItem {
        @SerializedName("id")
        public int id;

        @SerializedName("price")
        public double price;

        @SerializedName("creativeId")
        public String creativeId;

        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String description;

        @SerializedName("link")
        public String link;

        @SerializedName("clickTrackUrls")
        public List<String> clickTrackUrls;

        @SerializedName("impTrackUrls")
        public List<String> impTrackUrls;

        @SerializedName("adWidth")
        public int adWidth;

        @SerializedName("adHeight")
        public int adHeight;

        @SerializedName("adType")
        public int adType;

        /**
         * Raw flag, read through isDownloadAd.
         */
        @SerializedName("downloadAd")
        public int downloadAd;

        @SerializedName("source")
        public String source;

        @SerializedName("nativeAdType")
        public int nativeAdType;

        @SerializedName("imgs")
        public List<ImageInfo> images;

        @SerializedName("appInfo")
        public AppInfo appInfo;

        @SerializedName("video")
        public VideoInfo video;

        @SerializedName("adIcon")
        public String adIcon;

        @SerializedName("actionurl")
        public String actionUrl;

        @SerializedName("phone_no")
        public String phoneNumber;

        /**
         * True only for the value 1; a reply with 0, 2 or no downloadAd key gives false.
         */
        public boolean isDownloadAd() {
            return downloadAd == 1;
        }
    }

    public static class AdGroup {
        @SerializedName("impId")
        public int impId;

        /**
         * The processor reads only the first element of the first group's list.
         */
        @SerializedName("ads")
        public List<AdItem> ads;
    }

    public static class ResponseData {
        @SerializedName("requestId")
        public String requestId;

        @SerializedName("ts")
        public long timestamp;

        @SerializedName("groups")
        public List<AdGroup> groups;
    }

    /**
     * Null when the reply has no data key; getItems checks this before walking into groups.
     */
    @SerializedName("data")
    public ResponseData data;
}
