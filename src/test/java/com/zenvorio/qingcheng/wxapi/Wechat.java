package com.zenvorio.qingcheng.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvorio.qingcheng.personal.Accounts;
import com.zenvorio.qingcheng.user.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.UUID;

import app.data.conf.UserInfo2;
import app.service.ServiceLocator;

/**
 * The WeChat app's side for the tests: it is "installed" as a package (without WeChat's signature,
 * so the SDK hands it no payment), and it answers through the app's entry activities over the SDK's
 * own channel, as WeChat does.
 */
public final class Wechat {
    private Wechat() {
    }

    public static void install() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(new byte[]{1})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** A user who has just signed in with WeChat: the server's current user, stored in the app (no VIP, no coins). */
    public static UserInfo2 signedIn() throws IOException {
        String answer = Accounts.send("/uc/app/user/login/loginByWechatCode", "code=" + UUID.randomUUID());
        UserInfo2 user = new Gson().fromJson(answer, UserInfo.class).getData();
        ServiceLocator.INSTANCE.put(UserInfo2.class, user);
        return user;
    }

    /** The answer to a sign-in request: the auth code, or an error code (-4 denied, -2 cancelled). */
    public static void answerAuth(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "account_manager_wechat_login";
        answer(resp, errCode, ".wxapi.WXEntryActivity", WXEntryActivity.class);
    }

    /** The answer to a payment (0 paid, -2 cancelled by the user). */
    public static void answerPay(String prepayId, int errCode) {
        PayResp resp = new PayResp();
        resp.prepayId = prepayId;
        answer(resp, errCode, ".wxapi.WXPayEntryActivity", WXPayEntryActivity.class);
    }

    private static void answer(BaseResp resp, int errCode, String entry, Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + entry;
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup();
    }
}
