package com.zenvorio.qingcheng.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.main.video.VideoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.data.conf.UserSetting;
import app.service.ServiceLocator;

/** S2: the basic-mode screen switches to run mode 2 and restarts into the basic player. */
@RunWith(RobolectricTestRunner.class)
public class BaseModeDetailActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void normalMode() {
        // The store outlives a test in the same sandbox.
        ServiceLocator.INSTANCE.get(UserSetting.class).setRunMode(1);
    }

    @Test
    public void switchStoresRunModeTwoAndRestartsIntoBasicPlayer() throws Exception {
        BaseModeDetailActivity activity = Robolectric.buildActivity(BaseModeDetailActivity.class).setup().get();
        assertEquals("关于基本功能模式", ((TextView) activity.findViewById(R.id.top_bar_title)).getText().toString());

        activity.findViewById(R.id.iv_base_mode_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        assertEquals("已切换为基本功能模式，请您重新启动应用", content.getText().toString());
        // Nothing changes before the dialog is answered.
        assertEquals(1, ServiceLocator.INSTANCE.get(UserSetting.class).getRunMode());

        dialog.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ServiceLocator.INSTANCE.get(UserSetting.class).getRunMode());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertTrue(activity.isFinishing());

        // The restarted splash asks no consent and opens the basic player instead of the tabs.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void secondTapOpensNoSecondDialog() {
        BaseModeDetailActivity activity = Robolectric.buildActivity(BaseModeDetailActivity.class).setup().get();
        activity.findViewById(R.id.iv_base_mode_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog first = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.iv_base_mode_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(first, ShadowDialog.getLatestDialog());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
