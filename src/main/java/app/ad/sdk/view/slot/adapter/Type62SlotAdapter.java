package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 62. */
public class Type62SlotAdapter extends SlotAdapter {
    public Type62SlotAdapter() {
        super(62);
    }
}
