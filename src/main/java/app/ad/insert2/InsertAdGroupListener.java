package app.ad.insert2;

import ad.sdk.view.base.NativeViewMarker;

/** Receives the ad view a native ad was rendered into, ready to be attached and bound. */
public interface InsertAdGroupListener extends NativeViewMarker {

    void onInsertAd(InsertAd insertAd);
}
