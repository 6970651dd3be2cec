/*
 * Joins the QQ SDK's IUiListener with the third-party login API and a context provider, and adds
 * the two outcomes QqLoginCallbacks reports: user data or failure.
 */
package app.login.thirdparty;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.base.mvp.ContextProvider;
import app.data.conf.UserInfo2;

public interface QqLoginListener extends ContextProvider, IUiListener, ThirdPartyLoginApi {
    void onQqUserInfo(UserInfo2 userInfo);

    void onQqLoginFailed();

    @Override
    void onCancel();

    @Override
    void onComplete(Object response);

    @Override
    void onError(UiError uiError);

    @Override
    void onWarning(int cacheLimit);
}
