/*
 * Runs the phone login screen's requests: a plain phone login through the AdFlow from
 * requestPhoneLogin, or a phone binding through a callback whose result is re-posted on
 * Dispatcher.MAIN before delivery. Each outcome, success or failure, ends with requesting cleared
 * and a LoginResult handed to presenter, whose calls here match PhoneLoginView's methods.
 */
package app.login.phone;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.user.UserInfo;

import app.base.ToastUtil;
import app.base.mvp.BaseModel;
import app.account.login.LoginResult;
import app.lib.coroutine.flow.AdFlowFactory;

public class PhoneLoginPresenter extends BaseModel<PhoneLoginView> {

    /**
     * 0.手机登录；1.绑定
     */
    public int loginType;

    /**
     * Set when a login or bind starts and cleared on every result path. While it is true, both
     * entry points return at once, so a second tap sends no duplicate request.
     */
    public boolean requesting;

    /**
     * 登录来源
     */
    public String loginTrace;

    @Override
    public void closeAll() {
       super.closeAll();
    }


    public void bindPhone(final String phone, final String code) {
        if (requesting) {
            return;
        }
        requesting = true;
        presenter.showLoadingAsync();
        presenter.loginByPhone(phone, code, result -> deliverLoginResultOnMain(result));

    }

    private void onLoginSuccess(UserInfo userInfo) {
        requesting = false;
        presenter.onLoginResult(new LoginResult(true, "", userInfo.getData()));
    }

    private void onLoginFailure(Throwable e) {
        ToastUtil.show(e.getMessage());
        requesting = false;
        presenter.onLoginResult(new LoginResult(false, e.getMessage(), null));
    }

    public void loginByPhone(final String phone, final String code) {
        if (requesting) {
            return;
        }
        requesting = true;
        presenter.showLoadingAsync();

        presenter.requestPhoneLogin(phone, code)
                .onSuccess(this::onLoginSuccess)
                .onError(this::onLoginFailure);
    }

    private void deliverLoginResultOnMain(LoginResult result) {
        // deliverLoginResult is handed to AdFlowFactory.execute with Dispatcher.MAIN rather than being called
        // directly.
        AdFlowFactory.execute(Dispatcher.MAIN, () -> deliverLoginResult(result));
    }

    private void deliverLoginResult(LoginResult result) {
        requesting = false;
        presenter.onLoginResult(result);
    }

}
