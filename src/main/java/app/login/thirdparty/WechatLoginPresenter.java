/*
 * Model of the third-party login screen. sendWechatAuth builds a WeChat API handle for the app and
 * sends an authorization request with scope snsapi_userinfo and a fixed state. loginType is read
 * back through WechatLoginView.getType.
 */
package app.login.thirdparty;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvorio.common.Util;

import app.base.mvp.BaseModel;

public class WechatLoginPresenter extends BaseModel<WechatLoginView> {

    public int loginType;

    public String loginTrace;


    public void sendWechatAuth(){
        IWXAPI wxapi = WXAPIFactory.createWXAPI(Util.getApp(), "YOUR_WECHAT_APP_ID", false);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "account_manager_wechat_login";
        wxapi.sendReq(req);

    }

}
