package com.mediation.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;

import org.robolectric.RuntimeEnvironment;

import com.mediation.sdk.ad.splash.SplashAd;
import com.mediation.sdk.ad.splash.SplashAdListener;
import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import ad.feed.FeedAd;
import ad.feed.FeedAdLoadListener;
import app.ad.sdk.core.loader.pool.AdPoolLoader;
import com.evveza.ad.manager.AdLoaderManager;
import localserver.LocalServer;
import sdk.request.AdRequest;

/** A9: every HTTP ad network the own SDK knows answers a splash request through the local server, and a pool asks them. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private static LocalServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void consent() {
        // a device has an Android id, which the networks require; then what the privacy consent starts
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c31d0e84b17");
        app.sdk.AdSdk.init(context, "");
    }

    @Test
    public void everyNetworkAnswersTheSplashItIsAskedFor() throws Exception {
        for (String cp : new String[]{"bx", "pdd", "wave", "xw", "kdxf", "tr", "qhapi", "youjing", "lenovo", "yydsp"}) {
            List<String> got = new ArrayList<>();
            AdRequest request = request(cp);
            AdSdk.getInstance().getLoader(request).loadSplashAd(context, request, 3000, new SplashAdListener() {
                @Override
                public void onAdLoaded(List<SplashAd> ads) {
                    got.add(ads.get(0).getAdTitle());
                }

                @Override
                public void onError(int code, String message) {
                    got.add("error " + code + " " + message);
                }
            });
            assertTrue(cp, TestServer.await(() -> !got.isEmpty()));
            assertTrue(cp + ": " + got, got.get(0).startsWith("本地广告"));
        }
    }

    @Test
    public void jdAnswersItsFeedAndVendorAHasNoServer() throws Exception {
        List<String> got = new ArrayList<>();
        FeedAdLoadListener listener = new FeedAdLoadListener() {
            @Override
            public void onAdLoaded(List<FeedAd> ads) {
                got.add(ads.get(0).getTitle());
            }

            @Override
            public void onError(int code, String message) {
                got.add("error " + code);
            }
        };
        AdRequest jd = request("jd");
        AdSdk.getInstance().getLoader(jd).loadFeedAds(context, jd, listener);
        assertTrue(TestServer.await(() -> got.size() == 1));
        assertTrue(got.toString(), got.get(0).startsWith("本地广告"));
        AdRequest vendorA = request("vendora");
        AdSdk.getInstance().getLoader(vendorA).loadBannerAd(context, vendorA, listener);
        assertTrue(TestServer.await(() -> got.size() == 2));
        assertEquals("error 20001", got.get(1));
    }

    @Test
    public void theMineTabsBannerPoolAsksTheHttpNetworksItsConfigNames() throws Exception {
        TestServer.agreed();
        server.setAdSite("73", "{\"adList\": [" + source("jd") + ", " + source("pdd") + "]}");
        MainActivity main = ListUi.startMainWithServerConfig();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(3).select();
        // JD's ad entered the pool, and the banner is an ad one of their local routes answered
        assertTrue(TestServer.await(() -> main.findViewById(R.id.ad_mix_banner_normal_title) != null
                && materialPulls().anyMatch(r -> r.contains("jd-banner-73"))));
        TextView title = main.findViewById(R.id.ad_mix_banner_normal_title);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("本地广告"));
        // their loaders tell each ad through onAdStateChanged and again through onAdsLoaded: pooled and reported once
        AdPoolLoader<?> pool = AdLoaderManager.getInstance().getManager(73);
        assertEquals(pool.pending.toString(), pool.pending.stream().distinct().count(), pool.pending.size());
        assertEquals(materialPulls().distinct().count(), materialPulls().count());
        // JD is asked for its source's placeId; each JD and PDD ad the banner shows reports its show once
        assertTrue(server.reports.stream().anyMatch(r -> r.startsWith("/open_api/") && r.contains("tag_id\\\":\\\"jd-banner-73")));
        // On a slow network the tab shows again at once: a showing that comes while the pool refills gets the
        // refill's ad when it comes; each showing shows one ad, which reports its show once
        assertTrue(TestServer.await(() -> shows().count() == 1));
        TabLayout tabs = main.findViewById(R.id.main_tab);
        server.adApiDelayMs = 1000;
        boolean refilling = false;
        try {
            for (int showing = 2; showing <= 4; showing++) {
                refilling |= pool.getBestAd() == null && pool.isRequesting();
                tabs.getTabAt(0).select();
                tabs.getTabAt(3).select();
                int n = showing;
                assertTrue(TestServer.await(() -> shows().count() >= n));
            }
        } finally {
            server.adApiDelayMs = 0;
        }
        assertTrue(refilling);
        assertTrue(shown("jd") && shown("pdd"));
        assertEquals(4, shows().distinct().count());
        assertEquals(4, shows().count());
        // each show report names its network, and PDD's carries the price its reply gave
        assertTrue(shows().allMatch(r -> r.contains("\"cp\":\"" + (r.contains("\"jd-banner-73") ? "jd" : "pdd") + "\"")));
        assertTrue(shows().filter(r -> r.contains("\"pdd-banner-73")).allMatch(r -> r.contains("\"ecpm\":\"100\"")));
    }

    private static boolean shown(String cp) {
        return shows().anyMatch(r -> r.contains("\"" + cp + "-banner-73"));
    }

    private static Stream<String> shows() {
        return server.reports.stream().filter(r -> r.startsWith("/app/notify/v3/show/create") && r.contains("-banner-73"));
    }

    private static Stream<String> materialPulls() {
        return server.reports.stream().filter(r -> r.startsWith("/app/notify/v3/materialPull/create") && r.contains("-banner-73"));
    }

    private static String source(String cp) {
        return "{\"cp\": \"" + cp + "\", \"placeId\": \"" + cp + "-banner-73\", \"adType\": 15, \"requestNum\": 1}";
    }

    private static AdRequest request(String cp) {
        return new AdRequest.AdRequestBuilder().setCp(cp).setPlaceId("p-" + cp).setWidth(720).setHeight(1280)
                .setAdCount(1).build();
    }
}
