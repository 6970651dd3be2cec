/*
 * Phone-number login over HTTP. requestPhoneLogin builds and runs the loginByPhone request.
 * loginByPhone turns the contract's request result into a LoginResult and passes it to a callback.
 */
package app.account.login;

import com.zenvorio.qingcheng.user.UserInfo;
import com.evveza.adreader.util.J;

import app.player.common.ResultCallback;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.net.RequestBuilder;
import app.coroutine.promise.net.RequestFactory;

/**
 * 手机登录
 */
public final class PhoneLoginApi {

    /**
     * On success the callback gets the UserInfo payload with an empty message. On an error it gets
     * the error's message and null data.
     */
    public static void loginByPhone(PhoneLoginContract contract,
                                    String phoneNum,
                                    String code,
                                    ResultCallback<LoginResult> callback) {
        // The bind sends what the login sends; the server binds the number to the signed-in user.
        contract.requestPhoneLogin(phoneNum, code)
                .onSuccess(userInfo -> callback.onResult(new LoginResult(true, "", userInfo.getData())))
                .onError(e -> callback.onResult(new LoginResult(false, e.getMessage(), null)));
    }

    public static AdFlow requestPhoneLogin(PhoneLoginContract it, String phoneNum, String code) {
        return RequestFactory.create(new RequestBuilder<UserInfo>() {{
            url("https://api.example/goway/uc/app/user/login/loginByPhone");
            // Both values are passed through J.e with the application context. The results, not
            // the raw strings, are sent as pcode and phone.
            String encodedPhone = J.e(com.zenvorio.common.Util.getContext(), phoneNum);
            String encodedCode = J.e(com.zenvorio.common.Util.getContext(), code);
            param("pcode",encodedCode);
            param("phone",encodedPhone);
        }}).execute();
    }
}
