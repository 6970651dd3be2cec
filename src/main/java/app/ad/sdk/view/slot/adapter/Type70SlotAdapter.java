package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 70. */
public class Type70SlotAdapter extends SlotAdapter {
    public Type70SlotAdapter() {
        super(70);
    }
}
