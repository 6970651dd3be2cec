/*
 * Report payload that links a movie id with a sequence number and a cp value, on top of the common
 * fields.
 */
package app.report.model;

import com.google.gson.annotations.SerializedName;

/**
 * The fields are private, but Gson still serializes them through reflection. All three default to
 * 0.
 */
public class MovieSeq extends CommonParams {
    @SerializedName("movieId")
    private int movieId;
    @SerializedName("seq")
    private int seq;
    @SerializedName("cp")
    private int cp;

    public int getCp() {
        return cp;
    }

    public int getMovieId() {
        return movieId;
    }

    public int getSeq() {
        return seq;
    }

    public void setCp(int cp) {
        this.cp = cp;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
