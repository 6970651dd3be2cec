package com.zenvorio.qingcheng;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import com.google.gson.Gson;

import com.zenvorio.data.conf.AppPopAdConf;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.AppAdsConfig;
import app.config.AppConfigData;
import app.data.conf.AppInfoConfig;
import app.data.conf.SaveCountConfig;
import app.data.conf.UserInfo2;
import app.main.AppState;
import app.service.ServiceLocator;
import localserver.LocalServer;

/** S7: the launch and the resume pop ad (site 203) show within the server's limits, which the shows count against. */
@RunWith(RobolectricTestRunner.class)
public class PopAdTest {
    private static final String MENU = "{\"menuList\":[4,3,1,2],\"defaultMenu\":4}";
    private static LocalServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void agreed() {
        TestServer.launchedBefore();
    }

    @After
    public void reset() {
        ServiceLocator.INSTANCE.put(AppConfigData.class, null);
        ServiceLocator.INSTANCE.put(AppPopAdConf.class, new AppPopAdConf());
        ServiceLocator.INSTANCE.get(UserInfo2.class).setVipEndTime("");
        ServiceLocator.INSTANCE.get(AppAdsConfig.class).setInsertSwitch(1);
        ServiceLocator.INSTANCE.get(SaveCountConfig.class).setLastInsertAdShowTime(0);
        ServiceLocator.INSTANCE.get(SaveCountConfig.class).setEnterAppAdPopCount(0);
        ServiceLocator.INSTANCE.get(SaveCountConfig.class).setExitVideoAdPopCount(0);
        ServiceLocator.INSTANCE.get(AppInfoConfig.class).setFirstStart(false);
    }

    /** The pop ad's manager keeps a headless fragment on the main screen once asked for an ad. */
    private static boolean popAsked(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("ad_fragment") != null;
    }

    /** How often the pop (site 203's insert ad) was shown over the main screen. */
    private static long popsShown() {
        return server.reports.stream().filter(r -> r.startsWith("/app/notify/v3/show/create") && r.contains("ly-insert-203")).count();
    }

    @Test
    public void launchShowsThePopWithinTheServersLimits() throws Exception {
        long shown = popsShown();
        MainActivity main = MainActivityTest.start(MENU, new Intent());
        assertTrue(TestServer.await(() -> popAsked(main) && server.requests.contains("/api/ad/pop/config")));
        assertTrue(TestServer.await(() -> SaveCountConfig.getTodayEnterCount() == 1 && popsShown() == shown + 1));
        assertTrue(ServiceLocator.INSTANCE.get(SaveCountConfig.class).getLastInsertAdShowTime() > 0);
    }

    @Test
    public void returnFromThePlayerShowsTheResumePop() throws Exception {
        // Opened from a notification, which takes the launch pop's place.
        Intent tap = new Intent().putExtra("hn_movie_id", 3000).putExtra("hn_episode_id", 3002);
        ServiceLocator.INSTANCE.put(AppConfigData.class, new Gson().fromJson("{\"defaultMenuCfg\":" + MENU + "}", AppConfigData.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        MainActivity main = controller.get();
        TestServer.await(() -> shadowOf(main).getNextStartedActivity() != null);
        assertFalse(popAsked(main));

        // The player leaves (it marks the time on pause) with the read config's pop limits stored.
        AppPopAdConf conf = new AppPopAdConf();
        conf.popCount = 2;
        conf.popTime = 2;
        ServiceLocator.INSTANCE.put(AppPopAdConf.class, conf);
        long shown = popsShown();
        controller.pause();
        AppState.splashStartTime = SystemClock.uptimeMillis();
        controller.resume();
        assertTrue(TestServer.await(() -> popAsked(main) && SaveCountConfig.getTodayExitVideoCount() == 1
                && popsShown() == shown + 1));
    }

    @Test
    public void limitsOfIntervalCountReadTimeFirstDayVipAndSwitch() throws Exception {
        MainPresenter presenter = MainActivityTest.start(MENU, new Intent()).presenter;
        // The launch pop goes first; its count and time are cleared for the rules below.
        assertTrue(TestServer.await(() -> SaveCountConfig.getTodayEnterCount() == 1));
        reset();
        AppPopAdConf conf = new AppPopAdConf();
        conf.popInterval = 60;
        conf.popCount = 2;
        conf.popTime = 2;
        assertTrue(presenter.shouldShowPopAd(conf, true));

        SaveCountConfig counts = ServiceLocator.INSTANCE.get(SaveCountConfig.class);
        counts.setLastInsertAdShowTime(System.currentTimeMillis() - 10_000);
        assertFalse(presenter.shouldShowPopAd(conf, true));
        counts.setLastInsertAdShowTime(System.currentTimeMillis() - 61_000);
        assertTrue(presenter.shouldShowPopAd(conf, true));

        conf.popCount = 0;
        assertFalse(presenter.shouldShowPopAd(conf, false));
        conf.popCount = 2;
        conf.readTime = 3;
        assertFalse(presenter.shouldShowPopAd(conf, true));
        conf.readTime = 0;

        conf.popTime = 1;
        assertFalse(presenter.shouldShowPopAd(conf, true));
        ServiceLocator.INSTANCE.get(AppInfoConfig.class).setFirstStart(true);
        assertTrue(presenter.shouldShowPopAd(conf, true));

        UserInfo2 user = ServiceLocator.INSTANCE.get(UserInfo2.class);
        user.setVipEndTime("2099-01-01 00:00:00");
        assertFalse(presenter.shouldShowPopAd(conf, true));
        user.setVipEndTime("");
        ServiceLocator.INSTANCE.get(AppAdsConfig.class).setInsertSwitch(2);
        assertFalse(presenter.shouldShowPopAd(conf, true));
    }
}
