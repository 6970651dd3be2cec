/*
 * Gson-mapped response envelope; the JSON key "msg" fills message, and a missing code stays 0.
 */
package app.net.api;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String message;

    @SerializedName("ip")
    public String ip;

    @SerializedName("data")
    public T data;

}
