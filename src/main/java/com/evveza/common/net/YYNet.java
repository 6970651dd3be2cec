package com.evveza.common.net;

/** The client IP the ad server last reported; it goes back with later ad requests. */
public class YYNet {
    private static volatile String ip = "";

    public static String getIp() {
        return ip;
    }

    /** An empty IP from a response keeps the known one. */
    public static void setIp(String url, String newIp) {
        if (newIp != null && !newIp.isEmpty()) {
            ip = newIp;
        }
    }
}
