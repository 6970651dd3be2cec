package com.zenvorio.qingcheng.theater.bean;

import com.zenvorio.common.BaseEntity;

import java.util.List;

/** Response listing the theater channel tabs. */
public class TheaterConfBean extends BaseEntity<List<TheaterTabInfoBean>> {
}
