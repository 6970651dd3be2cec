package app.login.thirdparty;

import com.zenvorio.qingcheng.user.UserInfo;

import app.base.mvp.ContextProvider;
import app.coroutine.promise.AdFlow;

/**
 * Both calls yield AdFlow<UserInfo>. WechatLoginView implements them by delegating to LoginApi.
 */
public interface ThirdPartyLoginApi extends ContextProvider {
    /**
     * 微信登录
     */
    AdFlow<UserInfo> requestWechatLogin(String code);

    /**
     * QQ登录
     */
    AdFlow<UserInfo> requestQqLogin(String openId, String token);
}
