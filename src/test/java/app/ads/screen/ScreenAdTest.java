package app.ads.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import ad.core.base.NativeAdApi;
import ad.core.state.impl.AdViewPresenter;
import ad.sdk.view.dispatch.NativeAdDispatcherTest;
import app.ad.core.feature.config.AdConfigManager;
import app.ad.pool.feed.FeedAdPool;
import app.ad.pool.feed.NativeAdLoader;
import app.ad.pool.feed.VideoPoolManager;
import app.ad.sdk.manager.config.MixtureConfig;
import app.sdk.AdSdk;
import localserver.LocalServer;

/** A4: the in-player stream ad (site 204, pool 71) loads and shows in the stream container; A5: the mine tab's banner (site 205, pool 73). */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdTest {
    private static LocalServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Rule
    public final TestRule consent = TestServer.consent();

    @Test
    public void streamAdShowsInContainer() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdManager manager = AdManager.forActivity(activity, 204);
        List<Integer> codes = new ArrayList<>();
        manager.requestAd(null, null).onResult(r -> codes.add(r.code));
        assertTrue(TestServer.await(() -> codes.contains(1)));
        assertTrue(manager.hasFeedAd());
        FrameLayout stream = new FrameLayout(activity);
        List<Integer> shown = new ArrayList<>();
        manager.showAd(stream).onResult(r -> shown.add(r.code));
        assertTrue(TestServer.await(() -> shown.contains(2)));
        assertEquals(1, stream.getChildCount());
        assertFalse(manager.hasFeedAd());
        // a pool-71 ad has no countdown: sliding on is allowed at once
        TextView countdown = new TextView(activity);
        manager.bindFeedView(countdown);
        assertFalse(manager.handleFeedAction(0));
        assertEquals("", countdown.getText().toString());
        // the next round asks the config's other source: they take turns in the config's order, though
        // the second has the higher priority and ecpm
        manager.requestAd(null, null);
        assertTrue(TestServer.await(() -> List.of("ly-app-71", "ly-feed-71").equals(server.reports.stream()
                .filter(r -> r.startsWith("/app/notify/v3/materialPull/create") && r.contains("\"siteId\":\"71\""))
                .map(r -> r.replaceAll(".*\"placeId\":\"([^\"]*)\".*", "$1")).distinct().collect(Collectors.toList()))));
    }

    @Test
    public void mineTabShowsBanner() throws Exception {
        MainActivity main = ListUi.startMainWithServerConfig();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(3).select();
        assertTrue(TestServer.await(() -> main.findViewById(R.id.personal_banner_container) != null
                && ((FrameLayout) main.findViewById(R.id.personal_banner_container)).getChildCount() > 0));
        FrameLayout banner = main.findViewById(R.id.personal_banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(TestServer.await(() -> server.reports.stream()
                .anyMatch(r -> r.startsWith("/app/notify/v3/materialPull/create") && r.contains("ly-banner-73"))));
    }

    @Test
    public void aBlockedBannerAdDropsOnlyItselfFromItsBatch() throws Exception {
        FeedAdPool pool = new FeedAdPool();
        pool.processAdResponses(batchWithBlockedFirst());
        assertEquals(1, pool.getTotalAdCount());
    }

    @Test
    public void aBlockedStreamAdDropsOnlyItselfFromItsBatch() throws Exception {
        NativeAdLoader pool = new NativeAdLoader();
        pool.filterAndReport(batchWithBlockedFirst());
        assertEquals(1, pool.getTotalAdCount());
    }

    @Test
    public void theSharedPoolKeepsTheMixtureConfigItReads() {
        MixtureConfig config = new MixtureConfig();
        config.siteId = 71;
        AdSdk.getMixtureConfigs().add(config);
        VideoPoolManager pool = new VideoPoolManager();
        AdSdk.getMixtureConfigs().remove(config);
        assertSame(config, pool.interstitialMixConfig);
    }

    /** A Xiaomi ad whose title is a blocked word, then a JD ad. */
    public static List<AdViewPresenter> batchWithBlockedFirst() throws Exception {
        Activity activity = NativeAdDispatcherTest.adActivity();
        NativeAdApi blocked = NativeAdDispatcherTest.loadAd(activity, "xiaomi", "code-xiaomi", 720, 1280);
        AdConfigManager.getInstance().blockedWords.add(blocked.getTitle());
        return List.of(blocked, NativeAdDispatcherTest.loadJdAd(activity));
    }
}
