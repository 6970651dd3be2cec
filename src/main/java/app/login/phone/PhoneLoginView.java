/*
 * Drives the phone login activity: it sends verification codes, routes a submit to the model's
 * login or bind by loginType, and acts on the LoginResult the model hands back. A failed result
 * resets the button and toasts. A successful one goes to handleUserInfo, where status 2 opens the
 * give-up-cancellation dialog and any other status stores the user, posts LoginEvent, fetches the
 * full profile and finishes the screen. attachView has to run first, since the other methods read
 * mView and mModel.
 */
package app.login.phone;

import android.os.Bundle;
import android.view.View;

import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.personal.PersonalInfo;
import com.zenvorio.qingcheng.user.UserInfo;
import com.zenvorio.qingcheng.user.eradicate.giveup.GiveUpActivity;
import com.zenvorio.qingcheng.user.login.phone.PhoneLoginActivity;
import com.evveza.adreader.util.J;

import app.player.common.ResultCallback;
import app.base.ToastUtil;
import app.base.mvp.BasePresenter;
import app.data.conf.UserInfo2;
import app.account.login.LoginResult;
import app.account.login.PhoneLoginApi;
import app.account.login.PhoneLoginContract;
import app.bi.event.BiReporter;
import app.dialog.ConfirmDialog;
import app.event.LoginEvent;
import app.event.SyncEvent;
import app.personal.LoginAware;
import app.personal.UserInfoFetcher;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.RequestBuilder2;
import app.service.ServiceLocator;
import app.coroutine.Logger;
import app.coroutine.promise.net.RequestFactory;

import org.greenrobot.eventbus.EventBus;

public class PhoneLoginView extends BasePresenter<PhoneLoginActivity, PhoneLoginPresenter> implements PhoneLoginContract, LoginAware {

    // The screen and its model under the names this class uses; they are the base's view and model.
    private PhoneLoginActivity mView;
    private PhoneLoginPresenter mModel;

    @Override
    public void attachView(PhoneLoginActivity screen) {
        // The copies are taken after super.attachView, which is what sets the base's view and
        // model.
        super.attachView(screen);
        mView = view;
        mModel = model;
    }

    /**
     * Undoes showLoading: the button is clickable again, the spinner is hidden, and the label is
     * restored from loginType, with 1 giving 绑定 and any other value 登录.
     */
    private void resetLoginButton() {
        mView.loginButton.setClickable(true);
        if (mModel.loginType == 1) {
            mView.loginButton.setText("绑定");
        } else {
            mView.loginButton.setText("登录");
        }
        mView.loadingView.setVisibility(View.GONE);
    }

    private void showToast(String msg) {
        ToastUtil.show(msg);
        // Used for the code-sent notice, so focus moves to the code field after the toast.
        mView.focusCodeField();
    }

    /**
     * On success the button is not reset here; handleUserInfo and the profile callbacks reset it
     * on their branches.
     */
    private void handleLoginResult(LoginResult loginResult) {
        if (loginResult.success) {
            handleUserInfo(loginResult.getData());
        } else {
            resetLoginButtonAsync();
            ToastUtil.show(loginResult.message);
        }
    }

    private void onGiveUpConfirmed(UserInfo2 userInfo, Boolean btnType) {
        // btnType is the dialog's dismiss value; only true opens GiveUpActivity for this user, and
        // null or false just closes the dialog.
        if (btnType != null && btnType) {
            GiveUpActivity.start(getContext(), userInfo.getUserId());
        }
    }

    private void onUserInfoLoaded(UserInfo finalUserInfo) {
        resetLoginButtonAsync();
        if (finalUserInfo.getData().getStatus() != 2) {
            mView.finishWithAction();
        }
    }

    /**
     * Success of the profile fetch: the fresh UserInfo2 replaces the one handleUserInfo stored,
     * and SyncEvent is posted and device info reported even if the view has gone. Only the UI step
     * waits on runIfAttached.
     */
    private void onLoginUserInfo(UserInfo userInfo) {
        UserInfo2 userInfo2 = userInfo.getData();
        ServiceLocator.INSTANCE.put(UserInfo2.class, userInfo2);
        EventBus.getDefault().post(new SyncEvent());
        BiReporter.reportDeviceInfo();

        runIfAttached(() -> onUserInfoLoaded(userInfo));
    }

    private void onUserInfoError(RequestException e) {
        resetLoginButtonAsync();
        Logger.error("getUserInfo", e.getMessage());
    }

    private void showLoading() {
        mView.loginButton.setText("");
        mView.loginButton.setClickable(false);
        mView.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewReady() {
        if (mModel.loginType == 1) {
            mView.loginButton.setText("绑定");
        }
    }

    @Override
    public void onArgumentsReady(Bundle arguments, Bundle savedInstanceState) {
        // login_type defaults to 0, a phone login; a missing login_trace is stored as an empty
        // string so loginTrace is never null afterwards.
        mModel.loginType = mView.getIntent().getIntExtra("login_type", 0);
        mModel.loginTrace = mView.getIntent().getStringExtra("login_trace");
        if(mModel.loginTrace == null) {
            mModel.loginTrace = "";
        }
    }

    public void submitLogin(String phone, String code) {
        // Network is checked first. Then loginType 0 goes to loginByPhone and every other value to
        // bindPhone, where the requesting flag drops repeats.
        if(!Util.Network.isAvailable()){
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        if (mModel.loginType == 0) {
            mModel.loginByPhone(phone, code);
        } else {
            mModel.bindPhone(phone, code);
        }
    }

    public void sendVerificationCode(String phone) {
        if(!Util.Network.isAvailable()){
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        // The countdown starts before the request, so it runs even when sending fails. The phone
        // number is passed through J.e with the app context and sent as the phone parameter.
        mView.startCountdown();
        RequestFactory.create(new RequestBuilder2<PersonalInfo>() {{
            url("https://api.example/uc/app/user/pcode/send");
            param("phone", J.e(Util.getApp(), phone));
        }}).onSuccess(this::onCodeSendSuccess).onError(this::onCodeSendError).start();
    }

    public int getLoginType() {
        return mModel.loginType;
    }

    public void resetLoginButtonAsync() {
        runIfAttached(this::resetLoginButton);
    }

    private void showCodeSent() {
        showToastAsync("验证码已发送成功，请注意查收！");
    }

    private void onCodeSendSuccess(PersonalInfo data) {
        runIfAttached(this::showCodeSent);
    }

    private void onCodeSendError(RequestException e) {
        runIfAttached(() -> ToastUtil.show(e.getMessage()));
    }

    /**
     * callbacks of interface app.account.login.PhoneLoginContract
     */

    @Override
    public AdFlow<UserInfo> requestPhoneLogin(String phone, String vCode) {
        // requestPhoneLogin returns the flow the model subscribes to; loginByPhone below reports
        // through the callback that bindPhone passes in.
        return PhoneLoginApi.requestPhoneLogin(this, phone, vCode);
    }

    @Override
    public void loginByPhone(String phone, String vCode, ResultCallback<LoginResult> callback) {
        PhoneLoginApi.loginByPhone(this, phone, vCode, callback);
    }

    /**
     * callbacks of interface app.personal.LoginAware
     */

    @Override
    public AdFlow<UserInfo> getUserInfo() {
        return UserInfoFetcher.fetchUserInfo(this);
    }

    public void showToastAsync(String msg) {
        runIfAttached(() -> showToast(msg));
    }

    public void onLoginResult(LoginResult loginResult) {
        runIfAttached(() -> handleLoginResult(loginResult));
    }

    public void handleUserInfo(UserInfo2 userInfo2) {
        // null data does nothing. Status 2 resets the button and shows the confirm dialog, whose
        // dismiss value goes to onGiveUpConfirmed; other statuses follow the login path.
        if (userInfo2 != null) {
            if (userInfo2.getStatus() == 2) {
                resetLoginButtonAsync();
                ConfirmDialog.showWithRight(mView.getSupportFragmentManager(),
                        mView.getResources().getString(R.string.str_give_up_cancellation),
                        mView.getResources().getString(R.string.str_give_up_cancellation_content),
                        mView.getResources().getString(R.string.str_give_up_cancellation_btn)
                ).setDismissListener(btnType -> onGiveUpConfirmed(userInfo2, btnType));
            } else {
                // The user is stored before LoginEvent is posted, so subscribers that read
                // ServiceLocator on that event find it; the full profile fetch follows.
                ServiceLocator.INSTANCE.put(UserInfo2.class, userInfo2);
                EventBus.getDefault().post(new LoginEvent(true));

                getUserInfo()
                        .onSuccess(this::onLoginUserInfo)
                        .onError(this::onUserInfoError);
            }
        }
    }

    /**
     * runnables without parameter
     */

    public void showLoadingAsync() {
        runIfAttached(this::showLoading);
    }

}
