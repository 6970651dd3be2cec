package app.ad.sdk.view.slot;

import app.ad.sdk.core.config.AdSourceInfo;

/** A slot type and the source whose platform loads it. */
public class SlotInfo {
    public int type;
    public AdSourceInfo sourceConfig;
}
