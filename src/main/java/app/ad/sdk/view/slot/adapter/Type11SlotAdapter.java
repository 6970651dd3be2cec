package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 11. */
public class Type11SlotAdapter extends SlotAdapter {
    public Type11SlotAdapter() {
        super(11);
    }
}
