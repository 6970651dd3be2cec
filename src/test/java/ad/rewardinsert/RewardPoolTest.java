package ad.rewardinsert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evveza.ad.manager.AdLoadCallback;
import com.evveza.ad.manager.AdLoaderManager;
import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.core2.AdPresenter;
import ad.reward.RewardAdBase;
import ad.sdk.view.dispatch.NativeAdDispatcherTest;
import app.ad.sdk.base.slot.AdSlot;

/**
 * A10: the reward pool (site 66 of the local server asks ly-reward-66 at priority 3 and ly-reward-66-top at 5
 * at once, mode 3) hands out the highest priority first, keeps the rest, and drops a kept ad that is no longer valid
 * instead of handing it out.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPoolTest {

    @BeforeClass
    public static void start() throws Exception {
        TestServer.start();
    }

    @Test
    public void highestPriorityFirstTheRestCachedAndAnInvalidOneDropped() throws Exception {
        TestServer.agreed();
        Activity activity = NativeAdDispatcherTest.adActivity();
        RewardCheckLoader pool = AdLoaderManager.getInstance().createLoader(66, RewardCheckLoader.class);

        assertEquals("ly-reward-66-top", placeOf(request(activity, pool)));
        assertEquals(1, pool.pending.size());
        assertEquals("ly-reward-66", placeOf(pool.pending.get(0)));

        // the kept ad is spent (the stand-in's ad is valid until shown, a real one also until it ages out)
        ((RewardAdBase<?>) pool.pending.get(0)).setRewardListener(activity, null);
        assertEquals(20005, request(activity, pool));
        assertEquals(0, pool.pending.size());
    }

    /** Asks the pool for one ad to show (not a preload, as RewardAdHandler does); the ad or the error. */
    private static Object request(Activity activity, RewardCheckLoader pool) throws Exception {
        List<Object> answer = new ArrayList<>();
        AdSlot slot = new AdSlot.AdRequestBuilder().setSiteId(66).setPlaceId(66).build();
        pool.loadAd(activity, slot, false, new AdLoadCallback<AdPresenter>() {
            @Override
            public void onSuccess(List<AdPresenter> ads) {
                answer.add(ads.get(0));
            }

            @Override
            public void onFail(int code, String msg) {
                answer.add(code);
            }
        });
        assertTrue(TestServer.await(() -> !answer.isEmpty()));
        return answer.get(0);
    }

    private static String placeOf(Object ad) {
        return ((AdPresenter) ad).getAdInfo().getAdSlot().sourceConfig.info.placeId;
    }
}
