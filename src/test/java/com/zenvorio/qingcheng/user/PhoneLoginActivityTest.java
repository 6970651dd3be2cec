package com.zenvorio.qingcheng.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.user.login.phone.PhoneLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.data.conf.UserInfo2;
import app.service.ServiceLocator;

/** L1: a malformed number is refused, the code is sent with a 60 s countdown, and the login stores the user. */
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
        phone.setText("13800138000");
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

    private static int seconds(TextView countdown) {
        String text = countdown.getText().toString();
        return Integer.parseInt(text.substring(0, text.length() - 1));
    }
}
