package ad.clicklimit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ad.core.base.NativeAdApi;
import ad.sdk.view.dispatch.NativeAdDispatcherTest;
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

        NativeAdApi ad = NativeAdDispatcherTest.loadJdAd(NativeAdDispatcherTest.adActivity());
        ad.getAdInfo().getExtra().materialId = "material-1";
        limit.increaseCount(ad);
        assertFalse(limit.isClickLimited(ad));
        limit.increaseCount(ad);
        assertTrue(limit.isClickLimited(ad));
        // the counts are of one day: the first check of the next day clears them
        limit.today = "2000-01-01";
        assertFalse(limit.isClickLimited(ad));
    }
}
