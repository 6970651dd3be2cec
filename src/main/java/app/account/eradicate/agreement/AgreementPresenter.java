/*
 * Presenter for the withdrawal agreement screen. Both lifecycle hooks are empty, so it loads
 * nothing and reads no arguments.
 */
package app.account.eradicate.agreement;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenvorio.qingcheng.user.eradicate.agreement.AgreementActivity;

import app.base.mvp.BasePresenter;

public class AgreementPresenter extends BasePresenter<AgreementActivity, AgreementModel> {
    @Override
    public void onViewReady() {

    }

    @Override
    public void onArgumentsReady(@Nullable Bundle ar, @Nullable Bundle sa) {

    }
}
