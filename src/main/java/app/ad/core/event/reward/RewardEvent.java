package app.ad.core.event.reward;

/** Posted on the EventBus when a screen reward video ends with its reward granted. */
public class RewardEvent {

    public boolean success;
    /** True when the reward changes the ad-free or VIP state the screens show. */
    public boolean refreshState;
    public boolean coinReward;

    public RewardEvent(boolean success, boolean refreshState) {
        this.success = success;
        this.refreshState = refreshState;
    }

    public void setCoinReward(boolean coinReward) {
        this.coinReward = coinReward;
    }
}
