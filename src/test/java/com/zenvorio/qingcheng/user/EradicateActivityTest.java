package com.zenvorio.qingcheng.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.personal.Accounts;
import com.zenvorio.qingcheng.user.eradicate.EradicateActivity;
import com.zenvorio.qingcheng.user.eradicate.agreement.AgreementActivity;
import com.zenvorio.qingcheng.user.eradicate.giveup.GiveUpActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.conf.UserInfo2;
import app.service.ServiceLocator;

/**
 * P9: deletion needs the agreement ticked and a confirmation, then the server marks the account and
 * the app goes on as a new user; on the next login the user can give the deletion up.
 */
@RunWith(RobolectricTestRunner.class)
public class EradicateActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void deleteThenGiveUp() throws Exception {
        UserInfo2 user = Accounts.login("13900000090");
        EradicateActivity activity = Robolectric.buildActivity(EradicateActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.eradicate_btn).isEnabled());

        activity.findViewById(R.id.tv_agreement).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        page.findViewById(R.id.eradicate_agreement_btn).performClick();
        assertTrue(page.isFinishing());

        ((CheckBox) activity.findViewById(R.id.cb_check)).setChecked(true);
        activity.findViewById(R.id.eradicate_btn).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestServer.await(activity::isFinishing));
        UserInfo2 now = ServiceLocator.INSTANCE.get(UserInfo2.class);
        assertNotEquals(user.getUserId(), now.getUserId());
        assertFalse(now.isBound());

        // The next phone login reports the pending deletion (status 2): the login screen opens this page.
        Accounts.post("/goway/uc/app/user/login/loginByPhone", Accounts.phoneForm("13900000090"));
        Intent giveUp = new Intent().putExtra("userId", user.getUserId());
        GiveUpActivity give = Robolectric.buildActivity(GiveUpActivity.class, giveUp).setup().get();
        assertTrue(TestServer.await(() -> give.phoneView.getText().length() > 0));
        assertEquals("139****0090", give.phoneView.getText().toString());
        assertTrue(give.tipView.getText().toString().contains("之前完成审核"));
        give.findViewById(R.id.give_up_btn).performClick();
        assertTrue(TestServer.await(give::isFinishing));
        assertEquals(1, Accounts.post("/app/user/userInfo", "").getAsJsonObject().get("status").getAsInt());
    }
    @Test
    public void cancelledConfirmationKeepsTheAccount() throws Exception {
        UserInfo2 user = Accounts.login("13900000091");
        EradicateActivity activity = Robolectric.buildActivity(EradicateActivity.class).setup().get();
        CheckBox agree = activity.findViewById(R.id.cb_check);
        agree.setChecked(true);
        assertTrue(activity.findViewById(R.id.eradicate_btn).isEnabled());
        activity.findViewById(R.id.eradicate_btn).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        TestServer.await(() -> true);
        assertFalse(activity.isFinishing());
        assertEquals(user.getUserId(), ServiceLocator.INSTANCE.get(UserInfo2.class).getUserId());
        assertEquals(1, Accounts.post("/app/user/userInfo", "").getAsJsonObject().get("status").getAsInt());
        agree.setChecked(false);
        assertFalse(activity.findViewById(R.id.eradicate_btn).isEnabled());
    }
}
