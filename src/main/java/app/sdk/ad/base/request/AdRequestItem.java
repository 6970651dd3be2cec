package app.sdk.ad.base.request;

import app.ad.sdk.view.request.AdRequest;

/** The slot of one source the feed dispatcher asks; its builder is the source slot builder. */
public class AdRequestItem extends AdRequest {
}
