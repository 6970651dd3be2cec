package app.login.thirdparty;

import com.zenvorio.qingcheng.user.UserInfo;

import app.base.mvp.ContextProvider;
import app.coroutine.promise.l_2;

/**
 * Both calls yield l_2<UserInfo>. WechatLoginView implements them by delegating to LoginApi.
 */
public interface ThirdPartyLoginApi extends ContextProvider {
    /**
     * 微信登录
     */
    l_2<UserInfo> requestWechatLogin(String code);

    /**
     * QQ登录
     */
    l_2<UserInfo> requestQqLogin(String openId, String token);
}
