package app.ad.sdk.base.config;

import com.google.gson.annotations.SerializedName;

/** The identity of an ad source: network, code id, kind of ad, layer and priority. */
public class AdSource {
    /** Filled from AdSourceInfo's parsed "cp" (syncAliases), so Gson leaves it alone. */
    public transient String cp;
    /** Code id at the network. */
    @SerializedName("placeId")
    public String placeId;
    public String appId;
    /** 10 splash, 11 reward, 13 insert, 15 feed. */
    public int adType;
    public int priority;
    /** Filled from AdSourceInfo's parsed "level" (syncAliases). */
    public transient int level;
    /** The card style (0 means the default 63). */
    public int style;
}
