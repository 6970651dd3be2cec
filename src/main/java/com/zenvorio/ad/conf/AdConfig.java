package com.zenvorio.ad.conf;

import com.zenvorio.common.BaseEntity;

/** The ad position config response (cached verbatim by AdConfigManager). */
public class AdConfig extends BaseEntity<AdConfig.Data> {

    public static class Data {
        public int positionId;
        public int status;
    }
}
