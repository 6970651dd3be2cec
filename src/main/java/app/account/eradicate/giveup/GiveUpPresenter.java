/*
 * Presenter for the give-up-withdrawal screen. It takes the user id from the arguments and loads
 * the pending withdrawal once the view is ready. It then fills the tip and phone views. A cancel
 * click sends cancelWithdraw and finishes the screen on success.
 */
package app.account.eradicate.giveup;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.user.UserInfo;
import com.zenvorio.qingcheng.user.eradicate.giveup.GiveUpActivity;

import app.base.mvp.BasePresenter;

public class GiveUpPresenter extends BasePresenter<GiveUpActivity, GiveUpModel> {

    @Override
    public void onViewReady() {
        // Relies on onArgumentsReady having already stored abandonUserId in the model.
        model.requestAbandon().onSuccess(this::onAbandonSuccess);
    }

    private void finishActivity() {
        view.finish();
    }

    private void finishOnSuccess(UserInfo it) {
        runIfAttached(this::finishActivity);
    }

    /**
     * For an 11-digit number such as 13812345678, each digit with three digits before it and four
     * after it is replaced, which gives 138****5678.
     */
    private void showAbandonInfo(UserInfo data) {
        view.tipView.setText("您的账号已提交注销申请，将在"+Util.TimeUtil.format(data.getData().getExpireTime())+"之前完成审核，您可在此页面选择是否放弃注销。");
        // mask the middle digits of the phone number
        view.phoneView.setText(data.getData().phone.replaceAll("(?<=\\d{3})\\d(?=\\d{4})","*"));
    }

    private void onAbandonSuccess(UserInfo it) {
        runIfAttached(() -> showAbandonInfo(it));
    }

    @Override
    public void onArgumentsReady(@Nullable Bundle ar, @Nullable Bundle sa) {
        if (ar != null) {
            model.abandonUserId = ar.getString("userId");
        }
    }

    public void onCancelWithdrawClick() {
        model.requestCancelWithdraw().onSuccess(this::finishOnSuccess);
    }
}
