/*
 * Drives startup for SplashActivity: startInit runs automatic login and a 2000 delay side by side,
 * and each of the two cancels the other when it fires. If login wins, the activity shows success
 * and starts its splash flow; if the delay wins, the activity navigates on. The contract methods
 * forward to SplashInit just as in SplashPresenter, with this object as the contract.
 */
package app.splash;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.conf.AppConfBean;
import com.zenvorio.qingcheng.splash.SplashActivity;
import com.zenvorio.qingcheng.user.UserInfo;

import java.util.UUID;

import app.base.ToastUtil;
import app.cache.ConcurrentCache;
import app.base.mvp.BasePresenter;
import app.data.conf.UserSetting;
import app.personal.UserInfoFetcher;
import app.coroutine.Logger;
import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.VoidTask;
import app.coroutine.promise.request.AdRequestFlow;
import app.service.ServiceLocator;

public class SplashView extends BasePresenter<SplashActivity, SplashPresenter> implements SplashContract {

    /**
     * Kept so the timeout path can cancel a login that is still pending; it is null until
     * startInit runs.
     */
    public AdFlow<Boolean> loginFlow;

    @Override
    public void onViewReady() {
        // Stores a fresh 32-character lowercase hex id each time the view is ready: the UUID's
        // 36-character text minus its four hyphens.
        ConcurrentCache.putByKey("session_token", UUID.randomUUID().toString().replace("-", "").toLowerCase());
    }

    @Override
    public AdFlow<AppConfBean> loadAppConfig() {
        return SplashInit.fetchAppConfig(this);
    }

    @Override
    public AdFlow<Boolean> autoLogin() {
        return SplashInit.autoLogin(this);
    }

    @Override
    public void applyIp(String userIp) {
        SplashInit.saveUserIp(this,userIp);
    }

    @Override
    public AdRequestFlow<UserInfo> requestAutoLogin() {
        return SplashInit.buildAutoLoginRequest(this);
    }

    @Override
    public AdFlow getUserInfo() {
        return UserInfoFetcher.fetchUserInfo(this);
    }

    @Override
    public AdFlow<Integer> loadAuditMode() {
        return SplashInit.fetchAuditMode(this);
    }

    @Override
    public void loadUserIp() {
        SplashInit.fetchUserIp(this);
    }

    @Override
    public void loadAppIp() {
        SplashInit.fetchAppIp(this);
    }

    private void showError(Throwable e) {
        view.initText.setText(e.getMessage());
        view.backDisabled = true;
    }

    private void onInitError(Throwable e) {
        runIfAttached(() -> showError(e));
        Logger.d("SPLASH", "", e);
        ToastUtil.show("网络异常，请退出重试");
    }

    private void showStartInit() {
        view.initText.setText("start init");
    }

    private void loadConfigStep() {
        view.navigateNext();
    }

    /**
     * This is the timeout path. It moves on without waiting for login and cancels the login flow,
     * the counterpart of onLoginResult cancelling readyFlow.
     */
    private void onReadyTimeout(Void input) {
        runIfAttached(() -> {
            loadConfigStep();
        });
        if (loginFlow != null) {
            loginFlow.cancel();
        }
    }

    private void showInitSuccess() {
        view.initText.setText("init success");
        view.startSplashFlow();
    }

    private void onLoginResult(AdFlow<Void> readyFlow, Boolean loginSuccess) {
        readyFlow.cancel();
        runIfAttached(() -> showInitSuccess());
    }

    /**
     * The app IP lookup runs only once the privacy agreement is accepted. readyFlow must exist
     * before autoLogin is chained, because the login result listener captures it in order to
     * cancel it.
     */
    public void startInit() {
        if (ServiceLocator.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) {
            loadAppIp();
        }
        runIfAttached(() -> showStartInit());
        AdFlow<Void> readyFlow = AdFlowFactory.create(new VoidTask())
                .dispatchOn(Dispatcher.MAIN)
                .delay(2000)
                .onResult(this::onReadyTimeout)
                .launch();

        loginFlow = autoLogin()
                .onResult(loginSuccess -> onLoginResult(readyFlow, loginSuccess))
                .onFailure(this::onInitError);
    }
}
