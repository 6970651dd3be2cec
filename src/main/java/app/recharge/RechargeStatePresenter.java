package app.recharge;

import com.zenvorio.qingcheng.user.recharge.RechargeActivity;

import app.base.mvp.BasePresenter;

/**
 * Drives the recharge screen from a RechargeState: loads the goods once the screen is ready and
 * hands them to it.
 */
public class RechargeStatePresenter extends BasePresenter<RechargeActivity, RechargeState> {

    @Override
    public void onViewReady() {
        model.loadGoods().subscribe(goods -> runIfAttached(() -> view.bindGoods(goods)));
    }
}
