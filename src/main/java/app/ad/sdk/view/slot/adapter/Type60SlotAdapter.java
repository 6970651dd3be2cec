package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 60. */
public class Type60SlotAdapter extends SlotAdapter {
    public Type60SlotAdapter() {
        super(60);
    }
}
