/*
 * Gson-mapped response for an IP lookup: the base entity's payload is IpInfo, whose fields take
 * the JSON keys code, rs, ip, address and isDomain.
 */
package com.zenvorio.qingcheng.splash.bean;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

public class UserIpBean extends BaseEntity<UserIpBean.IpInfo> {

    public static class IpInfo {

        @SerializedName("code")
        private int code;
        @SerializedName("rs")
        private int status;
        @SerializedName("ip")
        public String ip;
        @SerializedName("address")
        private String address;
        @SerializedName("isDomain")
        private int domain;

    }
}
