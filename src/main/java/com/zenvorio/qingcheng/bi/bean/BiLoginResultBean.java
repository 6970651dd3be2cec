package com.zenvorio.qingcheng.bi.bean;

import java.util.List;

/**
 * Answer of the BI login report: the channel, the BI's id for this device and the user's active
 * tags.
 */
public class BiLoginResultBean {
    public int code;
    public String msg;
    public LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData {
        public String srcChannelId;
        public String udid;
        public List<Integer> activeTags;
    }
}
