/*
 * Mutable holder of the parameters of one ad request: movieId and episodeId are fixed at
 * construction, while site config, capability bounds, time, sid and reporting flags are set
 * afterwards through setters or the public fields.
 */
package ad.core.model;

public class AdRequest {
    //请求参数
    public final int movieId;
    public final int episodeId;
    public int siteCfgId;
    public int enableMatNotify;
    public int lowerCap;
    public int cap;
    public long requestTime;
    public String sid;
    public boolean reportAdPool;
    /**
     * Set through setRealSiteId and read only through the public field.
     */
    public int realSiteId;

    /**
     * The no-argument form fixes movieId and episodeId at 0, the same value AdRequester returns
     * when it has no request.
     */
    public AdRequest() {
        movieId = 0;
        episodeId = 0;
    }

    public AdRequest(int movieId, int episodeId) {
        this.movieId = movieId;
        this.episodeId = episodeId;
    }

    public int getCap() {
        return cap;
    }

    public int getEnableMatNotify() {
        return enableMatNotify;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public int getLowerCap() {
        return lowerCap;
    }

    public int getMovieId() {
        return movieId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getSid() {
        return sid;
    }

    public int getSiteCfgId() {
        return siteCfgId;
    }

    public boolean isReportAdPool() {
        return reportAdPool;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    public void setEnableMatNotify(int enableMatNotify) {
        this.enableMatNotify = enableMatNotify;
    }

    public void setLowerCap(int lowerCap) {
        this.lowerCap = lowerCap;
    }

    public void setRealSiteId(int realSiteId) {
        this.realSiteId = realSiteId;
    }

    public void setReportAdPool(boolean reportAdPool) {
        this.reportAdPool = reportAdPool;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSiteCfgId(int siteCfgId) {
        this.siteCfgId = siteCfgId;
    }
}
