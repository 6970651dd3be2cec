package com.zenvorio.qingcheng.theater.bean;

import com.zenvorio.common.BaseEntity;

import java.util.List;

/** Response of a further page of one theater group. */
public class TheaterTabMoreBean extends BaseEntity<List<TheaterBaseItemBean>> {
}
