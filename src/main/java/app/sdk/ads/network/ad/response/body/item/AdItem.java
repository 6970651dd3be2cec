package app.sdk.ads.network.ad.response.body.item;

/** One ad of the ad server's answer to a bid request. */
public class AdItem {
    public String adId;
    public String title;
    public String desc;
    public String imageUrl;
    public String clickUrl;
    public int price;
}
