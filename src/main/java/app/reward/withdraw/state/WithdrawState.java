/*
 * State codes for a withdraw item. RewardWithdrawItemView starts at 1 and draws images for 1 to 3
 * only.
 */
package app.reward.withdraw.state;

public interface WithdrawState {
    int STATE_NONE = -1;
    /**
     * 原始
     */
    int STATE_ORIGINAL = 1;
    /**
     * 等待领取
     */
    int STATE_WAIT_RECEIVE = 2;
    /**
     * 已领取
     */
    int STATE_RECEIVED = 3;
}
