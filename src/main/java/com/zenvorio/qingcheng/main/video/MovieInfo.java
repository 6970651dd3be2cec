package com.zenvorio.qingcheng.main.video;

import com.zenvorio.common.BaseEntity;

/** Response carrying one movie. */
public class MovieInfo extends BaseEntity<MovieItem> {
}
