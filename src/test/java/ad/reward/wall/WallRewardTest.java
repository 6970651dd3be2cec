package ad.reward.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evveza.ad.reader.activity.YYAdZenraRiaActivity;
import com.zenvorio.qingcheng.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.core2.AdPresenter;
import ad.reward.RewardAd;
import ad.reward.RewardAdHost;
import ad.reward.RewardListener;
import ad.reward.wall.loader.WallRewardNativeAd;
import app.ad.pool.NativeAdDispatcher;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.screen.ScreenAdTest;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.sdk.AdSdk;
import app.sdk.ad.platform.provider.AbstractAdProvider;

/** A9: the feed-wall reward network ("yyxxq") fills its feed pool (site 666) and shows the wall. */
@RunWith(RobolectricTestRunner.class)
public class WallRewardTest {
    private final List<Object> got = new CopyOnWriteArrayList<>();
    private Activity activity;

    @BeforeClass
    public static void start() throws Exception {
        TestServer.start();
    }

    @Before
    public void init() {
        if (AdSdk.getContext() == null) AdSdk.init(RuntimeEnvironment.getApplication(), "");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void wallFromAFilledPoolOpensTheWall() throws Exception {
        // what a reward pool does for a "yyxxq" source: the seed gives pool 666 a feed source
        AbstractAdProvider provider = AdSdk.getInstance().getProvider("yyxxq");
        provider.loadRewardAd(activity, slot(666), host());
        assertTrue(got.toString(), TestServer.await(() -> got.size() >= 2));
        WallRewardNativeAd wall = (WallRewardNativeAd) got.get(1);
        assertEquals("yyxxq", got.get(0));
        assertTrue(wall.isValid());
        wall.setRewardListener(activity, new RewardListener() {
            @Override
            public void onReward() {
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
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
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YYAdZenraRiaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(15, started.getIntExtra("countDown", 0));
        assertEquals(30, started.getIntExtra("rewardDuration", 0));
    }

    @Test
    public void poolWithoutSourcesFailsBelowTheLowCap() throws Exception {
        // the server has no sources for this pool, so it never reaches the config's lower limit
        AdSdk.getInstance().<AbstractAdProvider>getProvider("yyxxq").loadRewardAd(activity, slot(9666), host());
        assertTrue(got.toString(), TestServer.await(() -> !got.isEmpty()));
        assertEquals(Arrays.asList("track 1002", "error 1002 not reach low cap"), got);
    }

    @Test
    public void aBlockedAdDropsOnlyItselfFromItsBatch() throws Exception {
        NativeAdDispatcher pool = new NativeAdDispatcher();
        pool.acceptResponses(ScreenAdTest.batchWithBlockedFirst());
        assertEquals(1, pool.getTotalCount());
    }

    private RewardAdHost host() {
        return new RewardAdHost() {
            @Override
            public void bindRewardAd(RewardAd rewardAd) {
                got.add(rewardAd);
            }

            @Override
            public void onAdStateChanged(AdPresenter response) {
                got.add(response.getAdInfo().getCp());
            }

            @Override
            public void onEventError(int errorCode, String message, AdSlot adSlot) {
                got.add("error " + errorCode + " " + message);
            }

            @Override
            public void onEventTracked(int eventCode, String trackingUrl, AdSlot adSlot) {
                got.add("track " + eventCode);
            }
        };
    }

    private static AdSlot slot(int poolId) {
        AdSourceInfo info = new AdSourceInfo();
        info.source = "yyxxq";
        info.placeId = "wall-1";
        info.poolId = poolId;
        info.countDown = 15;
        info.rewardDuration = 30;
        AdSlot slot = new AdSlot();
        slot.sourceConfig = new AdSourceConfig(info.syncAliases());
        slot.requestId = "req-wall";
        return slot.link();
    }
}
