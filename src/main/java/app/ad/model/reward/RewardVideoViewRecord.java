package app.ad.model.reward;

/**
 * One site's reward-video views and rewards for one day, kept by AdKvStore.
 */
public class RewardVideoViewRecord {
    private String date;
    private int viewCount;
    private int rewardCount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    /**
     * The day's view count, which the reward gates check their daily limits against.
     */
    public int getCount() {
        return viewCount;
    }
}
