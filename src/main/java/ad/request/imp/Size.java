/*
 * Width and height under "w" and "h"; both are 0 unless set.
 */
package ad.request.imp;

import com.google.gson.annotations.SerializedName;

/**
 * 媒体上广告位的宽高
 */
public class Size {
    @SerializedName("w")
    public int w;

    @SerializedName("h")
    public int h;
}
