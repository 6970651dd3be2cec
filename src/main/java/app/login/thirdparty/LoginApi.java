package app.login.thirdparty;

import com.zenvorio.qingcheng.user.UserInfo;

import app.coroutine.promise.l_2;
import g.r.a.f.p.b_2;
import g.r.a.f.p.g_2;

public final class LoginApi {

    /**
     * openId and token are sent as received from the QQ auth response.
     */
    public static l_2 loginByQq(final ThirdPartyLoginApi that, String openId, String token) {
        return b_2.a(new g_2<UserInfo>() {{
            o("https://api.example/uc/app/user/login/loginByQQ");
            h("openId", openId );
            h("token", token );
        }}).p0(request -> {

        }).z();
    }


    /**
     * Only the code is sent. The server is expected to exchange it and return UserInfo.
     */
    public static l_2 loginByWechat(final ThirdPartyLoginApi that, String code) {
        return b_2.a(new g_2<UserInfo>() {{
            o("https://api.example/uc/app/user/login/loginByWechatCode");
            h("code", code);
        }}).z();
    }

}
