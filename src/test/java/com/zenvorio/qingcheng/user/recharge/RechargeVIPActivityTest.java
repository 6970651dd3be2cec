package com.zenvorio.qingcheng.user.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;
import com.zenvorio.qingcheng.wxapi.Wechat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.data.conf.UserInfo2;
import app.service.ServiceLocator;
import localserver.LocalServer;

/** L5: the VIP purchase page from the player: a guest signs in first; a paid VIP closes the page. */
@RunWith(RobolectricTestRunner.class)
public class RechargeVIPActivityTest {
    private static LocalServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void vipBoughtThroughWechatClosesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.INSTANCE.put(UserInfo2.class, new UserInfo2());
        RechargeVIPActivity.start(player, 77, true);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(WechatLoginActivity.class.getName(), login.getComponent().getClassName());
        Intent page = login.getParcelableExtra("action");
        assertEquals(0, page.getIntExtra("go_type", -1));

        Wechat.signedIn();
        RechargeVIPActivity.start(player, 77, true);
        page = shadowOf(app).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), page.getComponent().getClassName());

        Wechat.install();
        RechargeActivity activity = RechargeActivityTest.open(page);
        TextView state = activity.findViewById(R.id.tv_vip_state);
        assertTrue(TestServer.await(() -> activity.presenter.getGoods() != null));
        assertEquals("暂未开通", state.getText().toString());
        assertEquals("立即开通", activity.actionText.getText().toString());

        String order = RechargeActivityTest.payAndWait(activity);
        server.markPaid(order);
        Wechat.answerPay(order, 0);
        assertEquals("会员开通成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.await(activity::isFinishing));
        assertTrue(ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid());
    }
}
