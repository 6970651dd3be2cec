package com.zenvorio.ad.conf;

import com.zenvorio.common.BaseEntity;

/** The click (touch) config response (cached verbatim by AdConfigManager). */
public class TouchConf extends BaseEntity<TouchConf.Data> {

    public static class Data {
        public int positionId;
        public int status;
    }
}
