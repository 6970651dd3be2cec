package app.ad.sdk.loader.youjing.response;

import app.ad.api.model.ApiAd;

/** One Youjing ad, read as it comes. */
public class YoujingResponse extends ApiAd {
}
