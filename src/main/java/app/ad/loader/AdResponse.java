package app.ad.loader;

import com.google.gson.annotations.SerializedName;

/**
 * 广告响应实体类
 * 用于封装广告请求的响应数据
 */
public class AdResponse {
    /** 响应码 */
    @SerializedName("ret")
    public int code;
    /** 响应数据 */
    @SerializedName("data")
    public ResponseData data;

    /**
     * 响应数据内部类
     * 包含广告点击相关的关键信息
     */
    public static class ResponseData {
        /** 点击ID */
        @SerializedName("clickid")
        public String clickId;

        /** 目标链接 */
        @SerializedName("dstlink")
        public String dstLink;
    }
}
