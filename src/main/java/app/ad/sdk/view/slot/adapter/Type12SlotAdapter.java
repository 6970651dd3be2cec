package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 12. */
public class Type12SlotAdapter extends SlotAdapter {
    public Type12SlotAdapter() {
        super(12);
    }
}
