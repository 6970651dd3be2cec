package ad.clicklimit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import ad.core2.AdPresenter;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.sdk.AdSdk;
import app.sdk.ad.config.touch.ClickLimitConfig;

/** A10: clicks on one material are capped per network, a placement's own cap wins, and a new day starts over. */
@RunWith(RobolectricTestRunner.class)
public class ClickLimitTest {

    @BeforeClass
    public static void start() throws Exception {
        TestServer.start();
    }

    @Test
    public void aPlacementCapOverridesItsNetworksAndANewDayStartsOver() throws Exception {
        ClickLimitConfig.PlaceLimit place = new ClickLimitConfig.PlaceLimit();
        place.placeId = "code-jd";
        place.limit = 2;
        ClickLimitConfig.CpLimit jd = new ClickLimitConfig.CpLimit();
        jd.cp = "jdsdk";
        jd.limit = 5;
        jd.placeLimits = List.of(place);
        ClickLimitConfig config = new ClickLimitConfig();
        config.limitType = 3;
        config.cpConfigs = List.of(jd);
        ClickLimit limit = ClickLimit.getInstance();
        limit.updateConfig(config);

        NativeAdApi ad = loadJdAd();
        ad.getAdInfo().getExtra().materialId = "material-1";
        limit.increaseCount(ad);
        assertFalse(limit.isClickLimited(ad));
        limit.increaseCount(ad);
        assertTrue(limit.isClickLimited(ad));
        // the counts are of one day: the first check of the next day clears them
        limit.today = "2000-01-01";
        assertFalse(limit.isClickLimited(ad));
    }

    /** One ad of the JD SDK, as a pool loads it for a feed source of placement code-jd. */
    private static NativeAdApi loadJdAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c31d0e84b17");
        AdSdk.init(activity, "");
        AdSourceInfo info = new AdSourceInfo();
        info.source = "jdsdk";
        info.placeId = "code-jd";
        info.requestNum = 1;
        AdSlot slot = new AdSlot();
        slot.sourceConfig = new AdSourceConfig(info.syncAliases());
        slot.width = slot.imgWidth = slot.imageWidth = 720;
        slot.height = slot.imgHeight = slot.imageHeight = 1280;
        slot.link();
        List<NativeAdApi> ads = new ArrayList<>();
        AdSdk.getInstance().<app.sdk.ad.platform.provider.AbstractAdProvider>getProvider("jdsdk")
                .loadAds(activity, slot, new NativeAdLoadListener() {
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
