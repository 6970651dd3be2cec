/*
 * Latitude and longitude pair; both are 0.0 until set.
 */
package ad.request.device;

import com.google.gson.annotations.SerializedName;

public class Geo {
    @SerializedName("lat") //纬度
    public double lat;

    @SerializedName("lon") //经度
    public double lon;
}
