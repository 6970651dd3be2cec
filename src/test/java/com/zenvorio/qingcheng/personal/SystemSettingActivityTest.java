package com.zenvorio.qingcheng.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.personal.systemsetting.SystemSettingActivity;
import com.zenvorio.qingcheng.user.eradicate.EradicateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.data.conf.UserInfo2;
import app.request.AppUpdateDialog;
import app.service.ServiceLocator;
import localserver.LocalServer;

/** P8: settings check for an update, open account deletion, and log out to a new anonymous user. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {
    private static LocalServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void updateDeletionAndLogout() throws Exception {
        UserInfo2 user = Accounts.login("13900000080");
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        server.setUpdate(null);
        root.findViewWithTag("update").performClick();
        assertTrue(TestServer.await(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        server.setUpdate(Map.of("webDownload", 1, "url", "http://127.0.0.1/app.apk", "force", false,
                "list", List.of(Map.of("name", "修复已知问题"))));
        root.findViewWithTag("update").performClick();
        assertTrue(TestServer.await(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AppUpdateDialog)));
        server.setUpdate(null);

        root.findViewWithTag("eradicate").performClick();
        assertEquals(EradicateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        root.findViewWithTag("logout").performClick();
        assertTrue(TestServer.await(activity::isFinishing));
        UserInfo2 now = ServiceLocator.INSTANCE.get(UserInfo2.class);
        assertNotEquals(user.getUserId(), now.getUserId());
        assertFalse(now.isBound());
    }

    @Test
    public void anonymousUserSeesNoDeletionOrLogout() {
        ServiceLocator.INSTANCE.put(UserInfo2.class, new UserInfo2());
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewWithTag("eradicate").getVisibility());
        assertEquals(View.GONE, root.findViewWithTag("logout").getVisibility());
    }
}
