package com.zenvorio.qingcheng.user.login.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.personal.Accounts;
import com.zenvorio.qingcheng.user.eradicate.giveup.GiveUpActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.wxapi.Wechat;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.data.conf.UserInfo2;
import app.service.ServiceLocator;
import localserver.LocalServer;

/** L2 WeChat and L3 QQ login: the auth answer becomes the server's user, then the pending screen opens. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginActivityTest {
    private static LocalServer server;
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void wechatCodeLogsInAndOpensPendingScreen() throws Exception {
        Wechat.install();
        // A guest opens the recharge page: it waits behind the login.
        ServiceLocator.INSTANCE.put(UserInfo2.class, new UserInfo2());
        RechargeActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 1);
        WechatLoginActivity login = Robolectric.buildActivity(WechatLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        login.loginButton.performClick();
        Intent auth = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", auth.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", auth.getStringExtra("_wxapi_sendauth_req_scope"));

        int sent = server.requests.size();
        Wechat.answerAuth("wx-code-1", 0);
        assertTrue(TestServer.await(login::isFinishing));
        assertTrue(sentSince(sent).contains("/uc/app/user/login/loginByWechatCode"));
        assertTrue(ServiceLocator.INSTANCE.get(UserInfo2.class).isBound());
        assertEquals(RechargeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qqTokenLogsIn() throws Exception {
        ServiceLocator.INSTANCE.put(UserInfo2.class, new UserInfo2());
        WechatLoginActivity login = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        int sent = server.requests.size();
        login.findViewById(android.R.id.content).findViewWithTag("qq").performClick();
        assertTrue(TestServer.await(login::isFinishing));
        assertTrue(sentSince(sent).contains("/uc/app/user/login/loginByQQ"));
        assertTrue(ServiceLocator.INSTANCE.get(UserInfo2.class).isBound());
    }

    @Test
    public void withoutWechatOrWithDeniedAuthNothingIsSent() throws Exception {
        WechatLoginActivity login = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        login.loginButton.performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        Wechat.install();
        login.loginButton.performClick();
        shadowOf(app).getNextStartedActivity();
        int sent = server.requests.size();
        Wechat.answerAuth("wx-denied", -4);
        assertFalse(login.isFinishing());
        assertFalse(sentSince(sent).contains("/uc/app/user/login/loginByWechatCode"));
    }

    @Test
    public void accountBeingDeletedOffersGivingUpInsteadOfLoggingIn() throws Exception {
        Accounts.send("/uc/app/user/login/loginByWechatCode", "code=wx-gone");
        Accounts.send("/goway/gozili/app/user/abandon", "");
        Wechat.install();
        WechatLoginActivity login = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        String before = ServiceLocator.INSTANCE.get(UserInfo2.class).getUserId();
        login.loginButton.performClick();
        shadowOf(app).getNextStartedActivity();
        Wechat.answerAuth("wx-gone", 0);
        assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(before, ServiceLocator.INSTANCE.get(UserInfo2.class).getUserId());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent giveUp = shadowOf(app).getNextStartedActivity();
        assertEquals(GiveUpActivity.class.getName(), giveUp.getComponent().getClassName());
        assertFalse(login.isFinishing());
    }

    private static List<String> sentSince(int index) {
        return server.requests.subList(index, server.requests.size());
    }
}
