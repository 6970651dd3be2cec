package com.zenvorio.qingcheng.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.personal.about.AboutUsActivity;
import com.zenvorio.qingcheng.personal.about.PersonalRecommendActivity;
import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.data.conf.UserInfo2;
import app.data.conf.UserSetting;
import app.service.ServiceLocator;

/** P7: about us shows the version and user id and opens the policy pages; the recommendation switch is stored. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void aboutPagesAndRecommendSwitch() throws Exception {
        UserInfo2 user = Accounts.login("13900000070");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本号：1.0", text(about, R.id.about_version));
        assertEquals(user.getUserId(), text(about, R.id.about_user_id));

        about.findViewById(R.id.fl_user_agreement).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyCusWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("file:///android_asset/html/agree.html"));

        about.findViewById(R.id.fl_personal_recommend).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(PersonalRecommendActivity.class.getName(), next.getComponent().getClassName());
        PersonalRecommendActivity switchPage = Robolectric.buildActivity(PersonalRecommendActivity.class, next).setup().get();
        View button = switchPage.findViewById(R.id.iv_btn);
        boolean before = ServiceLocator.INSTANCE.get(UserSetting.class).isPersonalRec();
        assertEquals(before, button.isSelected());
        button.performClick();
        assertEquals(!before, button.isSelected());
        assertEquals(!before, ServiceLocator.INSTANCE.get(UserSetting.class).isPersonalRec());
    }

    @Test
    public void channelShowsOnThirdQuickTap() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        View icon = about.findViewById(R.id.iv_app_icon);
        icon.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        icon.performClick();
        icon.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        icon.performClick();
        assertEquals("channel: official", ShadowToast.getTextOfLatestToast());
    }

    private static String text(AboutUsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
