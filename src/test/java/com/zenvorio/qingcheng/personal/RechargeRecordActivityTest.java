package com.zenvorio.qingcheng.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.personal.record.RechargeRecordActivity;
import com.zenvorio.qingcheng.personal.record.use.RechargeUseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.personal.record.vip.RechargeVipFragment;
import app.personal.record.yuedian.RechargeYueDianFragment;

/** P6: the 阅点 and VIP tabs list the user's paid orders; the spending page lists an episode paid with coins. */
@RunWith(RobolectricTestRunner.class)
public class RechargeRecordActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void rechargeTabsAndSpending() throws Exception {
        Accounts.login("13900000060");
        Accounts.buy("coin", 11);
        Accounts.buy("vip", 22);
        Accounts.post("/goway/gozili/app/user/asset/payMovie", "movieId=1000&cpId=1&episodeId=1005");

        RechargeRecordActivity activity = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        RechargeYueDianFragment coins = (RechargeYueDianFragment) activity.pagerAdapter.getItem(0);
        assertTrue(TestServer.await(() -> coins.recyclerView.getChildCount() == 1));
        assertEquals("阅点充值 +3000阅点", row(coins.recyclerView));
        activity.viewPager.setCurrentItem(1);
        RechargeVipFragment vip = (RechargeVipFragment) activity.pagerAdapter.getItem(1);
        assertTrue(TestServer.await(() -> vip.recyclerView != null && vip.recyclerView.getChildCount() == 1));
        assertEquals("月卡VIP +30天", row(vip.recyclerView));

        RechargeUseActivity use = Robolectric.buildActivity(RechargeUseActivity.class).setup().get();
        assertTrue(TestServer.await(() -> use.recyclerView.getChildCount() == 1));
        assertEquals("重生之锦绣前程 -30阅点", row(use.recyclerView));
    }

    @Test
    public void aFailedFirstPageOffersARetry() throws Exception {
        Accounts.login("13900000062");
        Accounts.buy("vip", 22);
        String server = System.getProperty("qc.server");
        // no server answers, as with no network
        System.setProperty("qc.server", "http://127.0.0.1:1");
        RechargeVipFragment vip;
        try {
            RechargeRecordActivity activity = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
            activity.viewPager.setCurrentItem(1);
            vip = (RechargeVipFragment) activity.pagerAdapter.getItem(1);
            assertTrue(TestServer.await(() -> vip.pageView != null && vip.pageView.getVisibility() == View.VISIBLE));
        } finally {
            System.setProperty("qc.server", server);
        }
        vip.pageView.performClick();
        assertTrue(TestServer.await(() -> vip.recyclerView.getChildCount() == 1));
    }

    private static String row(RecyclerView list) {
        View row = list.getChildAt(0);
        return ((TextView) row.findViewById(R.id.item_name)).getText() + " " + ((TextView) row.findViewById(R.id.item_day)).getText();
    }
    @Test
    public void noRecordsShowEmptyPages() throws Exception {
        Accounts.login("13900000061");
        RechargeRecordActivity activity = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        RechargeYueDianFragment coins = (RechargeYueDianFragment) activity.pagerAdapter.getItem(0);
        assertTrue(TestServer.await(() -> coins.pageView.getVisibility() == View.VISIBLE));
        RechargeUseActivity use = Robolectric.buildActivity(RechargeUseActivity.class).setup().get();
        assertTrue(TestServer.await(() -> use.emptyView.getVisibility() == View.VISIBLE));
        assertEquals(0, use.recyclerView.getChildCount());
    }
}
