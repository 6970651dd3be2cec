package com.zenvorio.qingcheng.conf;

import com.zenvorio.common.BaseEntity;

import app.data.conf.UserReadConf;

/** Response of the user's read (watch) config (read/getInitCfg). */
public class UserReadConfBean extends BaseEntity<UserReadConf> {
}
