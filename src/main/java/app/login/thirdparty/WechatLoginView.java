/*
 * Drives the WeChat and QQ login screen. For WeChat, loginWithWechat asks the model to send the
 * auth request, and a code given to onWechatCode runs startLogin, which exchanges it through
 * LoginApi. For QQ, loginWithQq logs in through the Tencent SDK with this object as listener; its
 * callbacks go to QqLoginCallbacks and return as onQqUserInfo or onQqLoginFailed. Both paths end
 * in handleUserInfo: status 2 opens the give-up-cancellation dialog, and otherwise the user is
 * stored, LoginEvent is posted, the profile is fetched and the screen is finished.
 */
package app.login.thirdparty;

import android.os.Build;
import android.view.View;

import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.R;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.user.UserInfo;
import com.zenvorio.qingcheng.user.eradicate.giveup.GiveUpActivity;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;

import app.base.ToastUtil;
import app.base.mvp.BasePresenter;
import app.data.conf.UserInfo2;
import app.bi.event.BiReporter;
import app.dialog.ConfirmDialog;
import app.event.LoginEvent;
import app.event.SyncEvent;
import app.personal.LoginAware;
import app.personal.UserInfoFetcher;
import app.coroutine.promise.AdFlow;
import app.service.ServiceLocator;
import app.coroutine.Logger;

import org.greenrobot.eventbus.EventBus;

public class WechatLoginView extends BasePresenter<WechatLoginActivity, WechatLoginPresenter> implements ThirdPartyLoginApi, QqLoginListener, LoginAware {

    // The screen and its model under the names this class uses; they are the base's view and model.
    private WechatLoginActivity mView;
    private WechatLoginPresenter mModel;

    @Override
    public void attachView(WechatLoginActivity screen) {
        // The copies are taken after super.attachView, which sets the base's view and model; every
        // other method reads them.
        super.attachView(screen);
        mView = view;
        mModel = model;
    }
    /**
     * Guards only the WeChat code exchange: it is set in startLogin and cleared by either outcome,
     * and the QQ path never touches it.
     */
    public boolean requesting = false;

    public void loginWithWechat() {
        // Only the WeChat package is checked here; unlike loginWithQq, there is no network check.
        if (!Util.isInstalled("com.tencent.mm")) {
            ToastUtil.show("请先安装微信");
            return;
        }
        mModel.sendWechatAuth();
    }

    private void showLoading() {
        mView.loginButton.setClickable(false);
        mView.loadingView.setVisibility(View.VISIBLE);
    }

    public void loginWithQq() {
        if(!Util.Network.isAvailable()){
            ToastUtil.show("网络异常，请检查网络。");
            return;
        }
        // The permission flag is set before createInstance, which gets the app's fileprovider
        // authority built from its package name.
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                Util.getApp(), Util.getApp().getPackageName() + ".fileprovider");
        if (!mTencent.isQQInstalled(Util.getApp())) {
            ToastUtil.show("请先安装QQ");
            return;
        }
        // With a session already valid nothing is called, so no callback arrives and the screen
        // stays as it is.
        if (!mTencent.isSessionValid()) {
            mTencent.login(mView, "get_simple_userinfo", this);
        }
    }

    @Override
    public void onComplete(Object o) {
        QqLoginCallbacks.onQqAuthComplete(this, o);
    }

    @Override
    public void onError(UiError e) {
        QqLoginCallbacks.onQqError(this, e);
    }

    @Override
    public void onCancel() {
        QqLoginCallbacks.onQqCancel(this);
    }

    @Override
    public void onWarning(int cacheLimit) {
        QqLoginCallbacks.onQqWarning(this, cacheLimit);
    }

    private void startLogin(String code) {
        // Loading is shown before the requesting check, so a repeated code still shows the spinner
        // until the running request's callback hides it.
        showLoadingOnMain();
        if (requesting) {
            return;
        }

        requesting = true;
        requestWechatLogin(code)
                .onSuccess(this::onLoginInfo)
                .onError(this::onLoginError);
    }

    private void hideLoading() {
        mView.loginButton.setClickable(true);
        mView.loadingView.setVisibility(View.GONE);
    }

    private void onLoginInfo(UserInfo userInfo) {
        requesting = false;
        // Loading is hidden before handleUserInfo, so the button is clickable again while the
        // follow-up profile fetch runs.
        hideLoadingOnMain();
        handleUserInfo(userInfo.getData());

    }

    private void onLoginError(RequestException e) {
        requesting = false;
        hideLoadingOnMain();

        ToastUtil.show(e.getMessage());
    }

    private void onGiveUpConfirmed(UserInfo2 userInfo, Boolean btnType) {
        // Only a true dismiss value opens GiveUpActivity; null or false just closes the dialog.
        if (btnType != null && btnType) {
            GiveUpActivity.start(getContext(), userInfo.getUserId());
        }
    }

    private void onUserInfoLoaded(UserInfo finalUserInfo) {
        hideLoadingOnMain();
        if (finalUserInfo.getData().getStatus() != 2) {
            mView.finishWithAction();
        }
    }

    private void onLoginUserInfo(UserInfo userInfo) {
        // The fresh profile overwrites the UserInfo2 stored by handleUserInfo. The event and
        // report run even when the view is gone, and only the UI step waits on runIfAttached.
        UserInfo2 userInfo2 = userInfo.getData();
        ServiceLocator.INSTANCE.put(UserInfo2.class, userInfo2);
        EventBus.getDefault().post(new SyncEvent());
        BiReporter.reportDeviceInfo();

        runIfAttached(() -> onUserInfoLoaded(userInfo));
    }

    private void onUserInfoError(RequestException e) {
        hideLoadingOnMain();
        Logger.error("getUserInfo", e.getMessage());

    }

    @Override
    public void onQqLoginFailed() {
        hideLoadingOnMain();
    }

    @Override
    public void onQqUserInfo(UserInfo2 userInfo) {
        hideLoadingOnMain();
        handleUserInfo(userInfo);
    }

    @Override
    public void onViewReady() {

    }

    /**
     * callbacks of interface app.login.thirdparty.ThirdPartyLoginApi
     */

    @Override
    public AdFlow<UserInfo> requestWechatLogin(String code) {
        return LoginApi.loginByWechat(this, code);
    }

    @Override
    public AdFlow requestQqLogin(String openId, String token) {
        return LoginApi.loginByQq(this, openId, token);
    }

    /**
     * callbacks of interface app.personal.LoginAware
     */

    @Override
    public AdFlow<UserInfo> getUserInfo() {
        return UserInfoFetcher.fetchUserInfo(this);
    }

    /**
     * runnables without parameter
     */

    public void hideLoadingOnMain() {
        runIfAttached(this::hideLoading);
    }

    public void showLoadingOnMain() {
        runIfAttached(this::showLoading);
    }

    public void onWechatCode(String code) {
        // Entry point for a WeChat authorization code; the exchange starts only while a view is
        // attached.
        runIfAttached(() -> startLogin(code));
    }

    public int getType() {
        return mModel.loginType;
    }

    public void handleUserInfo(UserInfo2 userInfo2) {
        if (userInfo2 != null) {
            // null data does nothing. For status 2, loading is hidden and the confirm dialog is
            // shown, with its dismiss value passed to onGiveUpConfirmed.
            if (userInfo2.getStatus() == 2) {//注销中
                hideLoadingOnMain();
                ConfirmDialog.showWithRight(mView.getSupportFragmentManager(),
                        mView.getResources().getString(R.string.str_give_up_cancellation),
                        mView.getResources().getString(R.string.str_give_up_cancellation_content),
                        mView.getResources().getString(R.string.str_give_up_cancellation_btn)
                ).setDismissListener(btnType -> onGiveUpConfirmed(userInfo2, btnType));
            } else {
                // Stored before LoginEvent is posted, so subscribers reading ServiceLocator on
                // that event find it.
                ServiceLocator.INSTANCE.put(UserInfo2.class, userInfo2);
                EventBus.getDefault().post(new LoginEvent(true));

                getUserInfo()
                        .onSuccess(this::onLoginUserInfo)
                        .onError(this::onUserInfoError);

            }
        }
    }
}
