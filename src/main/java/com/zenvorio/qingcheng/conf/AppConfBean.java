package com.zenvorio.qingcheng.conf;

import com.zenvorio.common.BaseEntity;

import app.config.AppConfigData;

/** Response of the app config (config/init). */
public class AppConfBean extends BaseEntity<AppConfigData> {
}
