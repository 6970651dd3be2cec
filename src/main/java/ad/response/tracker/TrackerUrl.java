/*
 * One tracking URL, taken from the "url" key of a list entry.
 */
package ad.response.tracker;

import com.google.gson.annotations.SerializedName;

public class TrackerUrl {
    @SerializedName("url")
    public String url;
}
