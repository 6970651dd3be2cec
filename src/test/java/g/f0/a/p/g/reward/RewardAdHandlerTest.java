package g.f0.a.p.g.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvorio.qingcheng.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.core.model.AdResult;
import ad.emitter.AdEmitter;
import app.ad.store.AdKvStore;
import app.sdk.AdSdk;

/**
 * A3 error path: a reward site the server gives no sources cancels the request and grants nothing; and the reward
 * pool (667) shows the only ad it loaded, a bidding one.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdHandlerTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void sdk() {
        // The splash starts AdSdk once the user agrees (SdkInitializer); this test skips the splash.
        if (AdSdk.getContext() == null) AdSdk.init(RuntimeEnvironment.getApplication(), "");
    }

    @Test
    public void siteWithoutSourcesCancels() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        RewardAdHandler handler = new RewardAdHandler(14, 0, 0, "");
        handler.setEmitter(new AdEmitter() {
            @Override
            public void emit(AdResult result) {
                codes.add(result.code);
            }
        });
        long expiry = AdKvStore.getRewardVideoViewTime();
        handler.loadAd(activity);
        assertTrue(TestServer.await(() -> !codes.isEmpty()));
        assertEquals(6, (int) codes.get(0));
        assertEquals(expiry, AdKvStore.getRewardVideoViewTime());
        assertEquals(0, AdKvStore.getRewardVideoViewRecord(14).getViewCount());
    }

    @Test
    public void rewardPoolShowsItsOnlyBiddingAd() throws Exception {
        // One source of no bidding type 1: its ad counts as a bidding one (BaseAdInfo.isBiddable).
        TestServer.start().setAdSite("667", "{\"configId\":\"reward-pool\",\"adList\":[{\"cp\":\"zslysdk\","
                + "\"placeId\":\"ly-reward-667\",\"adType\":11,\"level\":1,\"requestNum\":1,\"timeout\":5,\"ecpm\":150}]}");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        RewardAdHandler handler = new RewardAdHandler(77, 0, 0, "");
        handler.setEmitter(new AdEmitter() {
            @Override
            public void emit(AdResult result) {
                codes.add(result.code);
            }
        });
        // Attaches the reward pool (667) without loading, as for a site whose preload is on.
        handler.prepareLoad(activity, false, true);
        handler.loadAd(activity);
        assertTrue(TestServer.await(() -> codes.contains(5)));
        assertEquals(1, (int) codes.get(0));
    }
}
