package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 15. */
public class Type15SlotAdapter extends SlotAdapter {
    public Type15SlotAdapter() {
        super(15);
    }
}
