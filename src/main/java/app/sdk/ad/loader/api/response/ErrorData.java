package app.sdk.ad.loader.api.response;

import app.ad.api.model.ApiAd;

/** One ad the bid server answered, read as it comes. */
public class ErrorData extends ApiAd {
}
