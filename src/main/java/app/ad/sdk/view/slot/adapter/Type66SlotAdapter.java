package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 66. */
public class Type66SlotAdapter extends SlotAdapter {
    public Type66SlotAdapter() {
        super(66);
    }
}
