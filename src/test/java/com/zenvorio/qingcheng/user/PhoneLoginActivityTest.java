package com.zenvorio.qingcheng.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.personal.Accounts;
import com.zenvorio.qingcheng.user.eradicate.giveup.GiveUpActivity;
import com.zenvorio.qingcheng.user.login.phone.PhoneLoginActivity;
import com.zenvorio.qingcheng.wxapi.Wechat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.account.login.LoginConstants;
import app.account.login.PrivacyDialog;
import app.data.conf.UserInfo2;
import app.service.ServiceLocator;

/** L1: a malformed number is refused, the code is sent with a 60 s countdown, the login asks for the agreement
 * and stores the user, and an account being deleted is offered giving up the deletion instead; the bind screen
 * refuses a number another account holds and binds a free one to the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void sendCodeCountdownAndLogin() throws Exception {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.ed_phone);
        EditText code = activity.findViewById(R.id.ed_code);
        TextView getCode = activity.findViewById(R.id.tv_code);
        TextView login = activity.findViewById(R.id.tv_login);

        phone.setText("2380013800");
        assertFalse(getCode.isEnabled());
        phone.setText("13500135000");
        assertTrue(getCode.isEnabled());

        getCode.performClick();
        assertTrue(TestServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送")));
        int left = seconds(getCode);
        assertTrue(left > 50 && left <= 60);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(left - 1, seconds(getCode));
        assertFalse(getCode.isEnabled());

        code.setText("123456");
        ((CheckBox) activity.findViewById(R.id.cb_check)).setChecked(true);
        login.performClick();
        assertTrue(TestServer.await(() -> !ServiceLocator.INSTANCE.get(UserInfo2.class).getPhone().isEmpty()));
    }

    @Test
    public void untickedAgreementAsksFirst() throws Exception {
        ServiceLocator.INSTANCE.put(UserInfo2.class, new UserInfo2());
        PhoneLoginActivity activity = fill("13700137000");
        activity.loginButton.performClick();
        privacyDialog(activity).getDialog().findViewById(R.id.bt_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.agreeCheck.isChecked());
        assertNull(ServiceLocator.INSTANCE.get(UserInfo2.class).getPhone());

        activity.loginButton.performClick();
        privacyDialog(activity).getDialog().findViewById(R.id.bt_agree).performClick();
        assertTrue(TestServer.await(activity::isFinishing));
        assertTrue(activity.agreeCheck.isChecked());
        assertFalse(ServiceLocator.INSTANCE.get(UserInfo2.class).getPhone().isEmpty());
    }

    @Test
    public void privacyDialogComesBackAfterRotation() {
        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class).setup();
        controller.get().loginButton.performClick();
        ShadowLooper.idleMainLooper();
        controller.recreate();
        assertTrue(privacyDialog(controller.get()).isShow());
    }

    @Test
    public void accountBeingDeletedOffersGivingUpInsteadOfLoggingIn() throws Exception {
        PhoneLoginActivity first = fill("13600136000");
        first.agreeCheck.setChecked(true);
        first.loginButton.performClick();
        assertTrue(TestServer.await(first::isFinishing));
        Accounts.post("/goway/gozili/app/user/withdrawAndReg", "");
        String before = Accounts.refresh().getUserId();

        PhoneLoginActivity again = fill("13600136000");
        again.agreeCheck.setChecked(true);
        again.loginButton.performClick();
        assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(before, ServiceLocator.INSTANCE.get(UserInfo2.class).getUserId());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent giveUp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GiveUpActivity.class.getName(), giveUp.getComponent().getClassName());
        assertFalse(again.isFinishing());
        // The server reads the number the app sent encoded: the page shows it masked.
        GiveUpActivity give = Robolectric.buildActivity(GiveUpActivity.class, giveUp).setup().get();
        assertTrue(TestServer.await(() -> "136****6000".contentEquals(give.phoneView.getText())));
    }

    @Test
    public void bindScreenRefusesAHeldNumberAndBindsAFreeOneToTheSignedInUser() throws Exception {
        String holder = Accounts.login("13900139000").getUserId();
        UserInfo2 user = Wechat.signedIn();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class)
                .putExtra(LoginConstants.LOGIN_TYPE, LoginConstants.TYPE_BIND);
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class, bind).setup().get();
        assertEquals("绑定", activity.loginButton.getText().toString());
        activity.phoneEdit.setText("13900139000");
        activity.codeEdit.setText("123456");
        activity.agreeCheck.setChecked(true);
        activity.loginButton.performClick();
        assertTrue(TestServer.await(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        assertEquals(user.getUserId(), ServiceLocator.INSTANCE.get(UserInfo2.class).getUserId());
        assertEquals("", Accounts.refresh().getPhone()); // the server's current user: the WeChat one, still without a number

        activity.phoneEdit.setText("13800138000"); // a number no account holds yet, as the server binds only such
        activity.loginButton.performClick();
        assertTrue(TestServer.await(activity::isFinishing));
        assertEquals(user.getUserId(), ServiceLocator.INSTANCE.get(UserInfo2.class).getUserId());
        assertEquals("13800138000", ServiceLocator.INSTANCE.get(UserInfo2.class).getPhone());
        assertEquals(holder, Accounts.login("13900139000").getUserId());
    }

    private static PhoneLoginActivity fill(String phone) {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        activity.phoneEdit.setText(phone);
        activity.codeEdit.setText("123456");
        return activity;
    }

    private static PrivacyDialog privacyDialog(PhoneLoginActivity activity) {
        ShadowLooper.idleMainLooper();
        return (PrivacyDialog) activity.getSupportFragmentManager().findFragmentByTag(PrivacyDialog.class.getName());
    }

    private static int seconds(TextView countdown) {
        String text = countdown.getText().toString();
        return Integer.parseInt(text.substring(0, text.length() - 1));
    }
}
