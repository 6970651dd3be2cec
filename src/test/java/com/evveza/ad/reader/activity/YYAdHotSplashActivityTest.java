package com.evveza.ad.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evveza.ad.R;
import com.zenvorio.qingcheng.TestServer;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServer;

/** A2: the ad library's hot splash (AdSplashActivity) shows the site-1 ad in its container, then closes. */
@RunWith(RobolectricTestRunner.class)
public class YYAdHotSplashActivityTest {
    private static LocalServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Rule
    public final TestRule consent = TestServer.consent();

    @Test
    public void showsTheAdThenCloses() throws Exception {
        ActivityController<YYAdHotSplashActivity> controller = showAd();
        YYAdHotSplashActivity splash = controller.get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ad_container).getVisibility());
        assertFalse(splash.isFinishing());
        // The ad's time (its priority, 3 s in the seed) runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(splash.isFinishing());
        controller.destroy();
    }

    /** Left for the ad (e.g. its landing page), the splash stays; it closes when the user comes back. */
    @Test
    public void pausedWithTheAdClosesOnReturn() throws Exception {
        ActivityController<YYAdHotSplashActivity> controller = showAd();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(controller.get().isFinishing());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    /** Opens the hot splash with the library's hot-splash extra, asks for its ad (nothing in the tree starts it) and waits until the site-1 ad is in its container. */
    private static ActivityController<YYAdHotSplashActivity> showAd() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YYAdHotSplashActivity.class).putExtra("YYHotSplash", true);
        ActivityController<YYAdHotSplashActivity> controller = Robolectric.buildActivity(YYAdHotSplashActivity.class, intent).setup();
        YYAdHotSplashActivity splash = controller.get();
        assertTrue(splash.fromHotSplash);
        splash.showAd();
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        assertTrue(TestServer.await(() -> shown() && container.getChildCount() > 0));
        return controller;
    }

    /** The site-1 ad was reported shown to the server. */
    private static boolean shown() {
        return server.reports.stream().anyMatch(r -> r.startsWith("/app/notify/v3/show/create") && r.contains("\"siteId\":\"1\""));
    }
}
