package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 67. */
public class Type67SlotAdapter extends SlotAdapter {
    public Type67SlotAdapter() {
        super(67);
    }
}
