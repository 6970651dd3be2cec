package com.zenvorio.qingcheng.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.config.AppConfigData;
import app.main.AppLifecycleTracker;
import app.service.ServiceLocator;

/** S3: coming back after a while in the background shows the hot splash, which closes by itself. */
@RunWith(RobolectricTestRunner.class)
public class HotSplashActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void agreed() {
        TestServer.launchedBefore();
        // A process starts with nothing on screen; earlier tests leave their activities started.
        AppLifecycleTracker.startedActivityCount = 0;
    }

    @After
    public void reset() {
        ServiceLocator.INSTANCE.put(AppConfigData.class, null);
    }

    /** The main screen goes to the background for the given time and comes back. */
    private static MainActivity backAfter(Duration away) throws Exception {
        ServiceLocator.INSTANCE.put(AppConfigData.class, new Gson().fromJson(
                "{\"defaultMenuCfg\":{\"menuList\":[4,3,1,2],\"defaultMenu\":4}}", AppConfigData.class));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        ShadowSystemClock.advanceBy(away);
        main.start();
        return main.get();
    }

    @Test
    public void returnAfterHalfAMinuteShowsTheHotSplashWhichClosesItself() throws Exception {
        MainActivity main = backAfter(Duration.ofSeconds(31));
        Intent hot = shadowOf(main).getNextStartedActivity();
        assertEquals(HotSplashActivity.class.getName(), hot.getComponent().getClassName());

        HotSplashActivity splash = Robolectric.buildActivity(HotSplashActivity.class, hot).setup().get();
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        // The splash ad has at most five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void shortAbsenceShowsNoSplash() throws Exception {
        assertNull(shadowOf(backAfter(Duration.ofSeconds(10))).getNextStartedActivity());
    }
}
