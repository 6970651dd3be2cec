package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 16. */
public class Type16SlotAdapter extends SlotAdapter {
    public Type16SlotAdapter() {
        super(16);
    }
}
