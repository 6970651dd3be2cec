package com.zenvorio.qingcheng.user;

import com.zenvorio.common.BaseEntity;

import app.core.data.user.UserData;

/**
 * Adds nothing of its own; all state comes from BaseEntity<UserData>.
 */
public class UserInfo extends BaseEntity<UserData> {

}
