package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 63. */
public class Type63SlotAdapter extends SlotAdapter {
    public Type63SlotAdapter() {
        super(63);
    }
}
