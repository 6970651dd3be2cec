package com.evveza.api.partener.jd.response;

import app.ad.api.model.ApiAd;

/** One JD ad, read as it comes. */
public class JDApiNativeAdObj extends ApiAd {
}
