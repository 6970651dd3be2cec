package app.ads.api.loader.pdd.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One PDD ad: its impression, price, creative and the urls to report show and click to.
 */
public class PddBean {
    @SerializedName("imp_id")
    public String impId;
    @SerializedName("ad_id")
    public String adId;
    /** Written out under the ad model's (ApiAd's) name for the price, as for the images below. */
    @SerializedName(value = "ecpm", alternate = "price")
    public int price;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("icon")
    public String icon;
    /** Written out under the ad model's (ApiAd's) name, as the transport turns this bean into one. */
    @SerializedName(value = "imageUrls", alternate = "images")
    public List<String> images;
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("landing_url")
    public String landingUrl;
    @SerializedName("deeplink")
    public String deeplink;
    @SerializedName("win_notice_url")
    public String winNoticeUrl;
    @SerializedName("imp_trackers")
    public List<String> impTrackers;
    @SerializedName("click_trackers")
    public List<String> clickTrackers;
    /** The ad model's material type: a PDD ad is an image ad (0 would drop it as invalid). */
    public int materialType = 1;
}
