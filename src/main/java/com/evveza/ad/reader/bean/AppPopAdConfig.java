package com.evveza.ad.reader.bean;

/**
 * The entry pop ad config (/app/pop/getCfg): when the pop ad may show (popTime 1 first day only,
 * 2 unlimited), how often, after how much reading, and how long its request may take.
 */
public class AppPopAdConfig {
    public int popTime;
    public int popCount;
    public int readTime;
    public int reqTimeLimit;

    public int getReadTime() {
        return readTime;
    }

    public int getReqTimeLimit() {
        return reqTimeLimit;
    }
}
