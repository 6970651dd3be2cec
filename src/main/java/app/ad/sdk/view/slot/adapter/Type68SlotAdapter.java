package app.ad.sdk.view.slot.adapter;

import app.ad.sdk.view.slot.base.SlotAdapter;

/** The slot adapter of slot type 68. */
public class Type68SlotAdapter extends SlotAdapter {
    public Type68SlotAdapter() {
        super(68);
    }
}
