package app.ad.sdk.base.error;

import app.ad.sdk.core.error.AdErrorCodes;

/** The messages of the pools' failure answers. */
public interface ErrorMessages {
    String NO_AD = AdErrorCodes.NO_AD;
}
