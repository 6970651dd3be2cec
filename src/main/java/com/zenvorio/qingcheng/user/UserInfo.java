package com.zenvorio.qingcheng.user;

import com.zenvorio.common.BaseEntity;

import app.data.conf.UserInfo2;

/**
 * Adds nothing of its own; all state comes from BaseEntity<UserInfo2>.
 */
public class UserInfo extends BaseEntity<UserInfo2> {

}
