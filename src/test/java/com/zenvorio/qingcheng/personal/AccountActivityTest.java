package com.zenvorio.qingcheng.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.personal.account.AccountActivity;
import com.zenvorio.qingcheng.personal.record.RechargeRecordActivity;
import com.zenvorio.qingcheng.personal.record.use.RechargeUseActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P2: the account page shows the stored balance and opens the recharge page (coin tab) and both records. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void balanceRechargeAndRecords() throws Exception {
        Accounts.login("13900000020");
        Accounts.buy("coin", 11);
        Accounts.refresh();
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("3000", ((TextView) activity.findViewById(R.id.account_money)).getText().toString());

        activity.findViewById(R.id.account_recharge_btn).performClick();
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(1, recharge.getIntExtra("go_type", -1));
        activity.findViewById(R.id.account_list_recharge_root).performClick();
        assertEquals(RechargeRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.account_list_use_root).performClick();
        assertEquals(RechargeUseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
