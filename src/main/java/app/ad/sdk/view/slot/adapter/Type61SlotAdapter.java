package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 61. */
public class Type61SlotAdapter extends SlotAdapter {
    public Type61SlotAdapter() {
        super(61);
    }
}
