package com.zenvorio.qingcheng.main.video;

import com.zenvorio.common.BaseEntity;

import java.util.ArrayList;

/** Response carrying a list of movies (shelf, simple infos). */
public class MovieList extends BaseEntity<ArrayList<MovieItem>> {

    public ArrayList<MovieItem> getMovieLists() {
        return data != null ? data : new ArrayList<>();
    }
}
