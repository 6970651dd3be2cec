package com.zenvorio.qingcheng.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfigData;
import app.movie.ui.Home;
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
        assertEquals(MainActivity.class.getName(), Home.next(splash).getComponent().getClassName());
        assertTrue(ServiceLocator.INSTANCE.get(UserSetting.class).isPrivacyAgreement());
        assertEquals(4, ServiceLocator.INSTANCE.get(AppConfigData.class).getDefaultMenuCfg().getMenuList().size());
    }

    @Test
    public void refusingTwiceCloses() throws Exception {
        TestServer.freshInstall();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(false);
        assertFalse(splash.isFinishing());
        answer(false);
        assertTrue(splash.isFinishing());
        assertFalse(ServiceLocator.INSTANCE.get(UserSetting.class).isPrivacyAgreement());
    }

    /** Taps the positive or negative button of the dialog on top. */
    private static void answer(boolean positive) throws InterruptedException {
        Home.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewWithTag(positive ? "positive" : "negative").performClick();
        Home.settle();
    }
}
