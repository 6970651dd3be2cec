/*
 * Gson data classes for the ad server's reply: a request id, an error code with message, and a
 * list of ads. Each ad holds creative materials, tracking groups and branding fields.
 * AdResponseProcessor reads errorCode and requestId and passes on only the first AdItem. The
 * SerializedName strings fix the keys, so they must stay exactly as written even where they differ
 * from the field names.
 */
package app.ads.spec;

import com.google.gson.annotations.SerializedName;

import app.ads.core.BaseAdData;

import java.util.List;

public class AdResponse extends BaseAdData {
    @SerializedName("requestId")
    public String requestId;
    /**
     * AdResponseProcessor treats 0 as success and also returns this value as the total count.
     */
    @SerializedName("errorCode")
    public int errorCode;
    @SerializedName("msg")
    public String message;
    /**
     * May be null or empty; in that case the processor yields no items.
     */
    @SerializedName("ads")
    public List<AdItem> ads;

    public static class AdItem{
        @SerializedName("slotId")
        public String slotId;
        @SerializedName("adKey")
        public String adKey;
        /**
         * Kept as the integer sent; these classes do no unit conversion.
         */
        @SerializedName("floorPrice")
        public int floorPrice;
        /**
         * Materials for this ad; the processor's debug path reads only the first entry.
         */
        @SerializedName("metaGroup")
        public List<AdMaterial> metaGroup;
        @SerializedName("tracks")
        public List<TrackInfo> tracks;
        @SerializedName("adlogo")
        public String adLogo;
        @SerializedName("adtext")
        public String adText;
        @SerializedName("adsimg")
        public String adsImage;
        @SerializedName("viewId")
        public String viewId;
        @SerializedName("htmlSnippet")
        public String htmlSnippet;
        @SerializedName("protocolType")
        public String protocolType;
    }

    /**
     * Gson matches only the annotation text, not the Java names. Keys such as arrIntallTrackUrl
     * and arrDownloadedTrakUrl differ in spelling from their fields, so changing that text would
     * stop those lists from being filled.
     */
    public static class AdMaterial{
        @SerializedName("winCNoticeUrls")
        public List<String> winCNoticeUrls;
        @SerializedName("arrDownloadTrackUrl")
        public List<String> downloadTrackUrls;
        @SerializedName("arrIntallTrackUrl")
        public List<String> installTrackUrls;
        @SerializedName("arrIntalledTrackUrl")
        public List<String> installedTrackUrls;
        @SerializedName("arrDownloadedTrakUrl")
        public List<String> downloadedTrackUrls;
        @SerializedName("arrSkipTrackUrl")
        public List<String> skipTrackUrls;
        @SerializedName("dpClickTrackUrls")
        public List<String> deeplinkClickUrls;
        @SerializedName("dpSuccessTrackUrl")
        public List<String> deeplinkSuccessUrl;
        @SerializedName("dpFailedTrackUrl")
        public List<String> deeplinkFailedUrl;
        /**
         * Timing block for the creative, with start and end read from keys ending in InMills.
         */
        @SerializedName("adControl")
        public PlayDuration adControl;
        @SerializedName("materialWidth")
        public int materialWidth;
        @SerializedName("materialHeight")
        public int materialHeight;
        @SerializedName("imageUrl")
        public List<String> imageUrls;
        @SerializedName("descs")
        public List<String> descs;
        @SerializedName("iconUrls")
        public List<String> iconUrls;
        @SerializedName("clickUrl")
        public String clickUrl;
        @SerializedName("creativeType")
        public int creativeType;
        @SerializedName("interactionType")
        public int interactionType;
        @SerializedName("downType")
        public int downType;
        @SerializedName("packageName")
        public String packageName;
        @SerializedName("appSize")
        public int appSize;
        @SerializedName("apkMd5")
        public String apkMd5;
        @SerializedName("apkVer")
        public String apkVersion;
        @SerializedName("verCode")
        public String versionCode;
        @SerializedName("currentIndex")
        public int currentIndex;
        @SerializedName("brandName")
        public String brandName;
        @SerializedName("adTitle")
        public String adTitle;
        @SerializedName("downloadLink")
        public String downloadLink;
        @SerializedName("deepLink")
        public String deepLink;
        @SerializedName("videoUrl")
        public String videoUrl;
        @SerializedName("videoDuration")
        public int videoDuration;
        @SerializedName("videoSize")
        public int videoSize;
        @SerializedName("videoHeight")
        public int videoHeight;
        @SerializedName("videoWidth")
        public int videoWidth;
        @SerializedName("adMark")
        public String adMark;
        /**
         * A separate key from winCNoticeUrls above, so the two lists fill independently.
         */
        @SerializedName("winNoticeUrls")
        public List<String> winNoticeUrls;
    }

    /**
     * Groups URLs under an event type string; playPercentages carries checkpoint URLs for video
     * progress.
     */
    public static class TrackInfo{
        @SerializedName("type")
        public String type;
        @SerializedName("urls")
        public List<String> urls;
        @SerializedName("videoPlayPercentage")
        public List<ViewTrack> playPercentages;
    }

    public static class ViewTrack{
        @SerializedName("checkPoint")
        public float checkPoint;
        @SerializedName("urls")
        public List<String> urls;
        /**
         * Filled from the key isReported, so each checkpoint arrives already marked or unmarked in
         * the response.
         */
        @SerializedName("isReported")
        public boolean reported;
    }

    /**
     * All three values are longs, because a millisecond timestamp exceeds the int limit of about
     * 2.1 billion.
     */
    public static class PlayDuration{
        @SerializedName("startTimeInMills")
        public long startTime;
        @SerializedName("duration")
        public long duration;
        @SerializedName("endTimeInMills")
        public long endTime;
    }
}
