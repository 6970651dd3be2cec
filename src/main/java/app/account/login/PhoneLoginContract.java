/*
 * Login contract for a view that supplies a context. One method returns the raw request flow, and
 * the other reports a LoginResult through a callback.
 */
package app.account.login;

import com.zenvorio.qingcheng.user.UserInfo;

import app.player.common.ResultCallback;
import app.base.mvp.ContextProvider;
import app.coroutine.promise.AdFlow;

public interface PhoneLoginContract extends ContextProvider {

    AdFlow<UserInfo> requestPhoneLogin(String phoneNum, String code);

    /**
     * 登录
     */
    void loginByPhone(String phoneNum, String code, ResultCallback<LoginResult> callback);

}
