/*
 * Report payload for one viewing event. It records the movie, episode, page and source, the watch
 * method and state, a loop count, and whether the episode is the last one. Every field is public
 * with a matching accessor. Ints default to 0 and strings to null until they are set.
 */
package app.report.model;

import com.google.gson.annotations.SerializedName;

public class WatchRecord extends CommonParams {
    @SerializedName("from")
    public int from;
    @SerializedName("movieId")
    public int movieId;
    @SerializedName("episodeId")
    public int episodeId;
    @SerializedName("page")
    public int page;
    @SerializedName("watchMethod")
    public int watchMethod;
    @SerializedName("loopNum")
    public int loopNum;
    /**
     * The Java field is `lastEpisode`, but the JSON key is "isLastEpisode", and the getter follows
     * the boolean `is` naming.
     */
    @SerializedName("isLastEpisode")
    public boolean lastEpisode;
    @SerializedName("watchState")
    public int watchState;

    @SerializedName("movieName")
    public String movieName;
    /**
     * `reqChannelId` is separate from the inherited `channelId`. The constructor fills
     * `channelId`, while this one stays null unless it is set.
     */
    @SerializedName("reqChannelId")
    public String reqChannelId;

    public int getEpisodeId() {
        return episodeId;
    }

    public int getFrom() {
        return from;
    }

    public int getLoopNum() {
        return loopNum;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getMovieName() {
        return movieName;
    }

    public int getPage() {
        return page;
    }

    public String getReqChannelId() {
        return reqChannelId;
    }

    public int getWatchMethod() {
        return watchMethod;
    }

    public int getWatchState() {
        return watchState;
    }

    /**
     * Returns the flag sent as "isLastEpisode".
     */
    public boolean isLastEpisode() {
        return lastEpisode;
    }


    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setLastEpisode(boolean lastEpisode) {
        this.lastEpisode = lastEpisode;
    }

    public void setLoopNum(int loopNum) {
        this.loopNum = loopNum;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setReqChannelId(String reqChannelId) {
        this.reqChannelId = reqChannelId;
    }

    public void setWatchMethod(int watchMethod) {
        this.watchMethod = watchMethod;
    }

    public void setWatchState(int watchState) {
        this.watchState = watchState;
    }
}
