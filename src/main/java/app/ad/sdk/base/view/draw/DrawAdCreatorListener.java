package app.ad.sdk.base.view.draw;

import app.ad.insert2.InsertAdGroupListener;

/** Receives the view a template ad was rendered into, as an insert ad view. */
public interface DrawAdCreatorListener extends InsertAdGroupListener {
}
