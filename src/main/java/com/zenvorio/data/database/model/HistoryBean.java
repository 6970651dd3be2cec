package com.zenvorio.data.database.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One watched movie in table movie_history (one row per movie, replaced on every save).
 * current is the episode id reached (movieId + episode number); lastTime is in seconds.
 */
@Entity(tableName = "movie_history")
public class HistoryBean {

    @PrimaryKey
    @ColumnInfo(name = "movie_id")
    public int movieId;

    @ColumnInfo(name = "movie_name")
    public String movieName;

    @ColumnInfo(name = "offset")
    public int offset;

    @ColumnInfo(name = "current")
    public int current;

    @ColumnInfo(name = "last_time")
    public long lastTime;

    @ColumnInfo(name = "image")
    public String image;

    /** 1 our own source, 2 the ByteDance drama SDK (thirdId is then its drama id). */
    @ColumnInfo(name = "cp_id")
    public int cpId;

    @ColumnInfo(name = "third_id")
    public int thirdId;

    @ColumnInfo(name = "complete_all")
    public int completeAll;

    @ColumnInfo(name = "is_selected")
    public int isSelected;

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public int getOffset() {
        return offset;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public int getThirdId() {
        return thirdId;
    }

    public void setThirdId(int thirdId) {
        this.thirdId = thirdId;
    }

    public int getCompleteAll() {
        return completeAll;
    }

    public void setCompleteAll(int completeAll) {
        this.completeAll = completeAll;
    }

    @NonNull
    @Override
    public String toString() {
        return "HistoryBean{" + movieId + ", " + movieName + ", current=" + current + "}";
    }
}
