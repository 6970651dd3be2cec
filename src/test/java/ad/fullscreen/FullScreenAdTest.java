package ad.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import ad.core.base.NativeAdApi;
import ad.core.state.impl.AdViewPresenter;
import ad.sdk.view.dispatch.NativeAdDispatcherTest;
import app.ad.sdk.model.click.ClickInfo;
import app.ad.store.AdKvStore;
import app.data.conf.WatchTimeTracker;

/**
 * A10: the full-screen click policy and its daily caps, with the touch config the start fetched (the keyword
 * "ly-shop" marks e-commerce ads; window 10 min, cache 1 min; zslysdk 3 full-screen clicks a day, 5 in all).
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {
    private static final FullScreenAdManager manager = FullScreenAdManager.getInstance();
    private Activity activity;

    @BeforeClass
    public static void start() throws Exception {
        TestServer.start();
    }

    @Before
    public void config() throws Exception {
        TestServer.agreed();
        activity = NativeAdDispatcherTest.adActivity();
        // the main screen's start (the app config in place) fetches the touch config
        ListUi.startMainWithServerConfig();
        assertTrue(TestServer.await(() -> manager.cpConfigs.containsKey("zslysdk")));
        newDay();
    }

    @Test
    public void aKeywordAdIsKeptUntilTheWatchWindowThenForcedAndAfterASlideWaitsAgain() throws Exception {
        AdViewPresenter shop = (AdViewPresenter) loadLeyouAd("ly-shop-1");
        AdViewPresenter plain = (AdViewPresenter) loadLeyouAd("ly-feed-1");
        assertEquals(0, FullScreenAdFilter.getFullScreenMode(plain));
        // nothing watched today: the first full-screen may come one cache time before the 10-minute window
        assertEquals(1, FullScreenAdFilter.getFullScreenMode(shop));
        WatchTimeTracker.recordWatchTime(600_000);
        assertTrue(FullScreenAdFilter.isForced(shop));
        // a full-screen slide starts the interval again
        manager.recordClick(shop, 2);
        assertEquals(1, FullScreenAdFilter.getFullScreenMode(shop));
    }

    @Test
    public void theNetworksAndTheDaysCapsStopFullScreenUntilANewDay() throws Exception {
        AdViewPresenter shop = (AdViewPresenter) loadLeyouAd("ly-shop-2");
        for (int i = 0; i < 3; i++) manager.recordClick(shop, 2);
        assertFalse(manager.canShowForVendor("zslysdk"));
        assertEquals(0, FullScreenAdFilter.getFullScreenMode(shop));
        assertFalse(manager.isDailyLimitReached());
        manager.recordClick(shop, 3);
        manager.recordClick(shop, 3);
        assertTrue(manager.isDailyLimitReached());
        newDay();
        assertTrue(manager.canShowForVendor("zslysdk"));
        assertFalse(manager.isDailyLimitReached());
    }

    /** The stored counts become yesterday's, as on the first check after midnight. */
    private static void newDay() {
        ClickInfo info = AdKvStore.getScreenTouchInfo();
        if (info == null) return;
        info.date = "2000-01-01";
        manager.saveClickInfo(info);
    }

    /** One Leyou feed ad, as a pool loads it for a source of the given placement. */
    private NativeAdApi loadLeyouAd(String placeId) throws Exception {
        return NativeAdDispatcherTest.loadAd(activity, "zslysdk", placeId, 690, 338);
    }
}
