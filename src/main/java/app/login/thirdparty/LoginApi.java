/*
 * Builds and starts the third-party login requests: QQ sends openId and token, and WeChat sends
 * the authorization code, each to its own endpoint. Both return the already-started flow, and
 * callers attach their success and error handlers to it afterwards.
 */
package app.login.thirdparty;

import com.zenvorio.qingcheng.user.UserInfo;

import app.coroutine.promise.AdFlow;
import app.coroutine.promise.net.RequestFactory;
import app.coroutine.promise.request.RequestBuilder2;

public final class LoginApi {

    public static AdFlow loginByQq(final ThirdPartyLoginApi that, String openId, String token) {
        return RequestFactory.create(new RequestBuilder2<UserInfo>() {{
            url("https://api.example/uc/app/user/login/loginByQQ");
            param("openId", openId );
            param("token", token );
        }}).onSuccess(request -> {

        }).start();
    }


    public static AdFlow loginByWechat(final ThirdPartyLoginApi that, String code) {
        return RequestFactory.create(new RequestBuilder2<UserInfo>() {{
            url("https://api.example/uc/app/user/login/loginByWechatCode");
            param("code", code);
        }}).start();
    }

}
