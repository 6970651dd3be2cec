package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 14. */
public class Type14SlotAdapter extends SlotAdapter {
    public Type14SlotAdapter() {
        super(14);
    }
}
