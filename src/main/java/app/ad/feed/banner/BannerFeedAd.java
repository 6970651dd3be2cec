package app.ad.feed.banner;

import app.sdk.ad.format.splash.BaseDrawEntity;

public class BannerFeedAd extends BaseDrawEntity {
}
