package com.zenvorio.ad;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.data.conf.AppPopAdConf;

/** Response of the pop (interstitial) ad config: its limits. */
public class AdPopEntity extends BaseEntity<AppPopAdConf> {
}
