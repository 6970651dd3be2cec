/*
 * Presenter for the account-withdrawal screen. A withdraw click sends the model's withdraw
 * request, and the activity is finished only when that request succeeds.
 */
package app.account.eradicate;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenvorio.qingcheng.user.UserInfo;
import com.zenvorio.qingcheng.user.eradicate.EradicateActivity;

import app.base.mvp.BasePresenter;

public class EradicatePresenter extends BasePresenter<EradicateActivity, WithdrawModel> {
    @Override
    public void onViewReady() {

    }

    private void finishActivity() {
        view.finish();
    }

    private void finishOnSuccess(UserInfo it) {
        runIfAttached(this::finishActivity);
    }

    @Override
    public void onArgumentsReady(@Nullable Bundle ar, @Nullable Bundle sa) {
    }

    /**
     * On failure the model shows the error as a toast and this screen stays open. The returned
     * UserInfo is not read here.
     */
    public void onWithdrawClick() {
        model.requestWithdraw().onSuccess(this::finishOnSuccess);
    }
}
