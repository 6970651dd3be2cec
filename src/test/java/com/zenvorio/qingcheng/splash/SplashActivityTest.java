package com.zenvorio.qingcheng.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.config.AppConfigData;
import app.data.conf.UserSetting;
import app.service.ServiceLocator;

/** S1: agreeing to the privacy consent runs the start-up requests and opens MainActivity; two refusals close. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void agreeLoadsConfigAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(true);
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            settle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ServiceLocator.INSTANCE.get(UserSetting.class).isPrivacyAgreement());
        assertEquals(4, ServiceLocator.INSTANCE.get(AppConfigData.class).getDefaultMenuCfg().getMenuList().size());
    }

    @Test
    public void refusingTwiceCloses() throws Exception {
        // The store outlives a test in the same sandbox: start as a fresh install would.
        ServiceLocator.INSTANCE.get(UserSetting.class).setPrivacyAgreement(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(false);
        assertFalse(splash.isFinishing());
        answer(false);
        assertTrue(splash.isFinishing());
        assertFalse(ServiceLocator.INSTANCE.get(UserSetting.class).isPrivacyAgreement());
    }

    /** Taps the positive or negative button of the dialog on top. */
    private static void answer(boolean positive) throws InterruptedException {
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewWithTag(positive ? "positive" : "negative").performClick();
        settle();
    }

    /** The clock moves on with real time, so the app's timers race its requests as on a device. */
    private static void settle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }
}
