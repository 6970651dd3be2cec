package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 69. */
public class Type69SlotAdapter extends SlotAdapter {
    public Type69SlotAdapter() {
        super(69);
    }
}
