package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 13. */
public class Type13SlotAdapter extends SlotAdapter {
    public Type13SlotAdapter() {
        super(13);
    }
}
