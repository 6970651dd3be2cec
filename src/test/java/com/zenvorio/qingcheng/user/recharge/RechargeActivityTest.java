package com.zenvorio.qingcheng.user.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.wxapi.Wechat;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.AppConfigData;
import app.coroutine.promise.AdFlow;
import app.main.AppState;
import app.data.conf.UserInfo2;
import app.pay.PayActions;
import app.recharge.RechargePageFragment;
import app.service.ServiceLocator;
import localserver.LocalServer;

/** L4: products on the VIP and coin tabs, the pay channel, an order that stays unpaid until the server has it paid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    private static LocalServer server;
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        config(1);
    }

    @Test
    public void coinPackPaidThroughWechat() throws Exception {
        int amount = Wechat.signedIn().getAmount();
        Wechat.install();
        RechargeActivity activity = open(1);
        RechargePageFragment coins = page(activity, 1);
        assertTrue(TestServer.await(() -> "立即支付 ¥30".contentEquals(activity.actionText.getText())));
        // The pager grows to the page with its products: the Alipay row and the tips below WeChat Pay show.
        shadowOf(Looper.getMainLooper()).idle();
        View tips = coins.getView().findViewById(R.id.tv_tips_content);
        assertTrue(tips.getHeight() > 0 && tips.getBottom() <= RechargeActivity.viewPagerOf(activity).getHeight());
        RecyclerView list = coins.getView().findViewById(R.id.price_recyclerview);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("立即支付 ¥50", activity.actionText.getText().toString());

        String order = payAndWait(activity);

        // Cancelled in WeChat: nothing changes.
        Wechat.answerPay(order, -2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(amount, ServiceLocator.INSTANCE.get(UserInfo2.class).getAmount());

        server.markPaid(order);
        Wechat.answerPay(order, 0);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.await(() -> ServiceLocator.INSTANCE.get(UserInfo2.class).getAmount() == amount + 5500));
        assertTrue(TestServer.await(() -> ("余额：" + (amount + 5500)).equals(
                ((TextView) activity.findViewById(R.id.tv_vip_state)).getText().toString())));
    }

    @Test
    public void channelChoiceAndItsChecks() throws Exception {
        Wechat.signedIn();
        RechargeActivity activity = open(0);
        RechargePageFragment vip = page(activity, 0);
        assertTrue(TestServer.await(() -> vip.goodsAdapter.getItemCount() == 2));
        assertEquals("立即开通", activity.actionText.getText().toString());
        assertTrue(vip.wxBox.isChecked());
        int orders = server.orderIds().size();

        activity.actionText.performClick();
        assertEquals("您的手机未安装微信", ShadowToast.getTextOfLatestToast());

        vip.alipayBox.performClick();
        assertFalse(vip.wxBox.isChecked());
        later();
        activity.actionText.performClick();
        assertEquals("您的手机未安装支付宝", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_check)).setChecked(false);
        later();
        activity.actionText.performClick();
        assertEquals("请先同意下方协议", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.orderIds().size());
    }

    @Test
    public void switchedOffVipLeavesTheCoinPageOnly() throws Exception {
        Wechat.signedIn();
        config(2);
        RechargeActivity activity = open(0);
        assertEquals(List.of("充值阅点"), activity.titles);
        assertTrue(TestServer.await(() -> "立即支付 ¥30".contentEquals(activity.actionText.getText())));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cb_container).getVisibility());
    }

    @Test
    public void statusPollingGivesUpOnAnUnpaidOrder() throws Exception {
        Wechat.signedIn();
        Wechat.install();
        RechargeActivity activity = open(1);
        assertTrue(TestServer.await(() -> activity.presenter.getGoods() != null));
        String order = payAndWait(activity);

        List<Boolean> answers = new CopyOnWriteArrayList<>();
        AdFlow<Boolean> unpaid = PayActions.checkRechargeStatus(activity.presenter, order).subscribe(answers::add);
        unpaid.delay(Dispatcher.IO, 500L);
        assertTrue(TestServer.await(() -> answers.size() == 6));
        assertTrue(unpaid.isDone());
        assertEquals(Collections.nCopies(6, false), answers);

        server.markPaid(order);
        List<Boolean> paid = new CopyOnWriteArrayList<>();
        AdFlow<Boolean> poll = PayActions.checkRechargeStatus(activity.presenter, order).subscribe(paid::add);
        poll.delay(Dispatcher.IO, 500L);
        assertTrue(TestServer.await(() -> paid.contains(true)));
        poll.cancel();
    }

    /**
     * The goods arrive after the first frame has laid out the pager's pages, as on a device: the
     * server answers nothing while its lock is held.
     */
    static RechargeActivity open(Intent intent) throws Exception {
        synchronized (TestServer.start()) {
            RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity;
        }
    }

    private RechargeActivity open(int tab) throws Exception {
        return open(new Intent(app, RechargeActivity.class).putExtra("go_type", tab));
    }

    /**
     * Taps pay: the server makes an order and the app hands it to WeChat, whose SDK holds it back
     * (this WeChat lacks WeChat's signature), so nothing is paid.
     */
    static String payAndWait(RechargeActivity activity) throws Exception {
        LocalServer server = TestServer.start();
        int orders = server.orderIds().size();
        AppState.splashSkipped = false;
        activity.actionText.performClick();
        assertTrue(TestServer.await(() -> AppState.splashSkipped));
        assertEquals(orders + 1, server.orderIds().size());
        return server.orderIds().get(orders);
    }

    private static RechargePageFragment page(RechargeActivity activity, int index) {
        List<RechargePageFragment> pages = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RechargePageFragment) pages.add((RechargePageFragment) f);
        }
        return pages.get(index);
    }

    /** The server's switch of the VIP page (2: off); the coin page stays on. */
    private static void config(int vipSwitch) {
        ServiceLocator.INSTANCE.put(AppConfigData.class, new Gson().fromJson("{\"vipCfg\":{\"switchStatus\":" + vipSwitch
                + "},\"coinCfg\":{\"switchStatus\":1}}", AppConfigData.class));
    }

    /** The pay button drops a second tap within its interval. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
