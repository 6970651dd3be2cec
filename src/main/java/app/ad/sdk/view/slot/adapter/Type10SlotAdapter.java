package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 10. */
public class Type10SlotAdapter extends SlotAdapter {
    public Type10SlotAdapter() {
        super(10);
    }
}
