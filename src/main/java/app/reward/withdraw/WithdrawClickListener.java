/*
 * Hands the clicked item view to the handler, which can then read its index and state.
 */
package app.reward.withdraw;

/**
 * 提现点击事件监听
 */
public interface WithdrawClickListener {
    void onWithdrawClick(RewardWithdrawItemView withdrawItemView);
}
