package ad.sdk.view.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.ad.manager.AdLoadCallback;
import com.evveza.ad.manager.AdLoaderEntry;
import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import ad.core.state.AdPresenterListener;
import ad.core.state.BaseAdInfo;
import ad.core.state.impl.AdViewPresenter;
import ad.core2.AdPresenter;
import ad.mix.splash.SplashFeedHorizontalView;
import app.ad.insert2.InsertAd;
import app.ad.pool.NativeAdDispatcher;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.sdk.core.request.LoadRequest;
import app.ad.sdk.manager.config.MixtureConfig;
import app.data.conf.WatchTimeTracker;
import app.sdk.AdSdk;
import app.sdk.ad.platform.provider.AbstractAdProvider;

/** A7: a loaded ad is drawn in the style its layout code names, by its network's view factory. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdDispatcherTest {

    @BeforeClass
    public static void start() throws Exception {
        TestServer.start();
    }

    @Test
    public void eachLayoutCodeGivesItsOwnStyledView() throws Exception {
        Activity activity = adActivity();
        NativeAdApi ad = loadJdAd(activity);
        List<String> styles = new ArrayList<>();
        for (int layout : new int[]{230, 402, 1000}) {
            styles.add(render(activity, ad, layout).getClass().getSimpleName());
        }
        assertEquals(List.of("JdAdType230View", "JdAdType402View", "JdAdType1000View"), styles);
    }

    @Test
    public void theSplashCardClosesOnceWhenItsCloseIsTappedBeforeTheCountdownEnds() throws Exception {
        Activity activity = adActivity();
        NativeAdApi ad = loadAd(activity, "xiaomi", "code-xiaomi", 720, 1280);
        SplashFeedHorizontalView<?> card = (SplashFeedHorizontalView<?>) render(activity, ad, 102);
        List<AdPresenter> closed = new ArrayList<>();
        card.setAdListener(new AdPresenterListener() {
            @Override
            public void onAdError(int code, String message) {
            }

            @Override
            public void onAdFinished(AdPresenter presenter) {
                closed.add(presenter);
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onStartDownload() {
            }
        });
        card.closeButton.performClick();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(1, closed.size());
    }

    /** On a 1440 px wide screen even a horizontal ad's media is (1440 - 120) * 0.5636 = 743 px high. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxxhdpi")
    public void theHighlightStyleKeepsTheFullTitleUnderTallMedia() throws Exception {
        Activity activity = adActivity();
        NativeAdApi ad = loadAd(activity, "xiaomi", "code-xiaomi", 720, 1280);
        TextView title = render(activity, ad, 404).view.findViewById(R.id.ad_mix_screen_high_light_title);
        assertNotEquals(1, title.getMaxLines());
        // the highlight style of layout 418
        title = render(activity, ad, 418).view.findViewById(R.id.api_screen_high_light_title);
        assertNotEquals(1, title.getMaxLines());
    }

    @Test
    public void aSlot15RequestWithOnlyAnUnreadyAsyncAdIsToldItFailed() throws Exception {
        NativeAdApi ad = loadJdAd(adActivity());
        ((BaseAdInfo<?>) ad.getAdInfo()).setBehavior(12);
        assertEquals(List.of("failed 20005"), serve(15, new NativeAdDispatcher(), ad));
    }

    @Test
    public void aSlot15MixtureThatNeedsOneAdServesTheOnlyAdAlone() throws Exception {
        NativeAdApi ad = loadJdAd(adActivity());
        ad.getAdInfo().getAdSlot().requestId = "req-1";
        WatchTimeTracker.recordWatchTime(60_000);
        NativeAdDispatcher pool = new NativeAdDispatcher();
        pool.slot15Config = new MixtureConfig();
        pool.slot15Config.minAdCount = 1;
        assertEquals(List.of("loaded 1"), serve(15, pool, ad));
    }

    @Test
    public void aSplashSourceAdOnTopOfASlot15PoolWithNoFeedAdIsServedItself() throws Exception {
        NativeAdApi ad = loadJdAd(adActivity());
        ad.getAdInfo().getRequestItem().sourceConfig.info.bidType = 10;
        WatchTimeTracker.recordWatchTime(120_000);
        NativeAdDispatcher pool = new NativeAdDispatcher();
        pool.slot1Config = new MixtureConfig();
        pool.slot1Config.readMinutes = 1;
        assertEquals(List.of("loaded 1"), serve(15, pool, ad));
    }

    @Test
    public void aSlot5RequestWithOneAdThatIsNotAsyncGetsItAlone() throws Exception {
        Activity activity = adActivity();
        NativeAdApi[] ads = {loadJdAd(activity), loadJdAd(activity), loadJdAd(activity)};
        ((BaseAdInfo<?>) ads[1].getAdInfo()).setBehavior(12);
        ((BaseAdInfo<?>) ads[2].getAdInfo()).setBehavior(12);
        WatchTimeTracker.recordWatchTime(60_000);
        NativeAdDispatcher pool = new NativeAdDispatcher();
        pool.slot5Config = new MixtureConfig();
        pool.slot5Config.minAdCount = 2;
        assertEquals(List.of("loaded 1"), serve(5, pool, ads));
    }

    /** What a request of the site is told when the pool, holding the ads, serves it. */
    private static List<String> serve(int site, NativeAdDispatcher pool, NativeAdApi... ads) {
        List<String> told = new ArrayList<>();
        AdSlot slot = new AdSlot();
        slot.siteId = site;
        pool.slotHolder.slot = new LoadRequest(slot);
        pool.preloadSlots.put(site, new AdLoaderEntry<>(new AdLoadCallback<AdViewPresenter>() {
            @Override
            public void onLoaded(List<AdViewPresenter> list) {
                told.add("loaded " + list.size());
            }

            @Override
            public void onFailed(int code, String msg) {
                told.add("failed " + code);
            }
        }, slot, false));
        pool.acceptResponses(List.of(ads));
        pool.newAdCount = ads.length;
        pool.refreshAds();
        return told;
    }

    /** The view the ad's network draws for the layout code. */
    private static InsertAd render(Activity activity, NativeAdApi ad, int layout) throws InterruptedException {
        ad.setLayout(layout);
        List<InsertAd> views = new ArrayList<>();
        ad.render2(activity, views::add);
        assertTrue(TestServer.await(() -> !views.isEmpty()));
        return views.get(0);
    }

    /** An activity on a device with an id, the ad SDK started. */
    public static Activity adActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c31d0e84b17");
        AdSdk.init(activity, "");
        return activity;
    }

    /** One ad of the JD SDK, as a pool loads it for a feed source of placement code-jd. */
    public static NativeAdApi loadJdAd(Activity activity) throws Exception {
        return loadAd(activity, "jdsdk", "code-jd", 720, 1280);
    }

    /** One ad of a network's SDK, as a pool loads it for a source of the given placement and size. */
    public static NativeAdApi loadAd(Activity activity, String source, String placeId, int width, int height) throws Exception {
        AdSourceInfo info = new AdSourceInfo();
        info.source = source;
        info.placeId = placeId;
        info.requestNum = 1;
        AdSlot slot = new AdSlot();
        slot.sourceConfig = new AdSourceConfig(info.syncAliases());
        slot.width = slot.imgWidth = slot.imageWidth = width;
        slot.height = slot.imgHeight = slot.imageHeight = height;
        slot.link();
        List<NativeAdApi> ads = new ArrayList<>();
        AbstractAdProvider provider = AdSdk.getInstance().getProvider(source);
        provider.loadAds(activity, slot, new NativeAdLoadListener() {
            @Override
            public void onAdsLoaded(List<NativeAdApi> list) {
                ads.addAll(list);
            }

            @Override
            public void onAdStateChanged(AdPresenter response) {
            }

            @Override
            public void onEventError(int code, String message, AdSlot adSlot) {
            }

            @Override
            public void onEventTracked(int code, String message, AdSlot adSlot) {
            }
        });
        assertTrue(TestServer.await(() -> !ads.isEmpty()));
        return ads.get(0);
    }
}
