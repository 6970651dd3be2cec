/*
 * Gson-mapped holder for the "extra" string carried in a server reply.
 */
package ad.config;

import com.google.gson.annotations.SerializedName;

public class ExtraInfo {

    @SerializedName("extra")
    private String extra;

    public String getExtra() {
        return extra;
    }
}
