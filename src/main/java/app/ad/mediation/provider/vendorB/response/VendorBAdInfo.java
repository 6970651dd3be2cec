package app.ad.mediation.provider.vendorB.response;

import app.ad.api.model.ApiAd;

/** One Lenovo ZUI ad, read as it comes. */
public class VendorBAdInfo extends ApiAd {
}
