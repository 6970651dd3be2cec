package com.zenvorio.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.store.AdKvStore;
import localserver.LocalServer;

/** A3: a free-ad reward video (site 77) is loaded, shown, rewarded, reported and its free time stored. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {
    private static LocalServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Rule
    public final TestRule consent = TestServer.consent();

    @Test
    public void freeAdRewardStoresFreeTime() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdManager manager = AdManager.forActivity(activity, 77);
        List<Integer> codes = new ArrayList<>();
        manager.requestAd(null, null).onResult(r -> codes.add(r.code));
        assertTrue(TestServer.await(() -> codes.contains(4)));
        assertEquals(Arrays.asList(1, 5, 4), codes);
        // The site's config (fetched by this load) gives 30 minutes, not the handler's default 20.
        assertEquals(30, manager.rewardAd.getRewardFreeTime());
        long free = manager.rewardAd.getRewardFreeTime() * 60_000L;
        assertTrue(AdKvStore.getRewardVideoViewTime() > System.currentTimeMillis() + free - 60_000L);
        assertTrue(manager.isRewardActive());
        assertEquals(1, AdKvStore.getRewardVideoViewRecord(77).getViewCount());
        assertTrue(TestServer.await(() -> server.reports.stream()
                .anyMatch(r -> r.startsWith("/assemble/app/video/notify") && r.contains("\"siteId\":\"77\""))));
    }

    @Test
    public void playletRewardUnlocks() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdManager manager = AdManager.forActivity(activity, 202);
        List<Integer> codes = new ArrayList<>();
        manager.requestAd(new FrameLayout(activity), null).onResult(r -> codes.add(r.code));
        assertTrue(TestServer.await(() -> codes.contains(4)));
        assertTrue(codes.contains(5));
        assertEquals(1, AdKvStore.getRewardVideoViewRecord(70).getViewCount());
        assertTrue(TestServer.await(() -> server.reports.stream()
                .anyMatch(r -> r.startsWith("/assemble/app/video/notify") && r.contains("\"siteId\":\"70\""))));
    }
}
