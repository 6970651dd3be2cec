package ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvorio.ad.conf.AdConfig;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.fullscreen.AdPriorityManager;
import ad.fullscreen.FullScreenAdManager;
import ad.pool.AdPoolManager;
import app.adcache.AdConfig2;
import app.service.ServiceLocator;
import com.evveza.ad.manager.AdLoaderManager;

/** A1: the start-up preloads the ad position configs and keeps them on disk; the touch, read-init and place-value configs are applied. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Rule
    public final TestRule consent = TestServer.consent();

    @Test
    public void startUpStoresPositionConfigs() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AdConfig2 store = ServiceLocator.INSTANCE.get(AdConfig2.class);
        assertTrue(TestServer.await(() -> !TextUtils.isEmpty(store.getRewardConf()) && !TextUtils.isEmpty(store.getInsertConf())
                && !TextUtils.isEmpty(store.getDrawConf()) && !TextUtils.isEmpty(store.getBannerConf())
                && !TextUtils.isEmpty(store.getTheaterConf())));
        AdConfig reward = new Gson().fromJson(store.getRewardConf(), AdConfig.class);
        assertEquals(202, reward.getData().positionId);
        assertEquals(1, reward.getData().status);
        assertEquals(206, new Gson().fromJson(store.getTheaterConf(), AdConfig.class).getData().positionId);
    }

    @Test
    public void splashConfigWithoutDiskCacheComesFromNetwork() throws Exception {
        AdConfig2 store = ServiceLocator.INSTANCE.get(AdConfig2.class);
        store.saveSplashConf("");
        List<Object> got = new ArrayList<>();
        AdConfigManager.getInstance().loadSplashConfig().onSuccess(got::add).onFailure(got::add);
        assertTrue(TestServer.await(() -> !TextUtils.isEmpty(store.getSplashConf()) && !got.isEmpty()));
        assertFalse(String.valueOf(got), got.stream().anyMatch(o -> o instanceof Throwable));
    }

    @Test
    public void touchReadInitAndPlaceValuesApplied() throws Exception {
        FullScreenAdManager.getInstance().requestConfig();
        AdPoolManager hover = AdLoaderManager.getInstance().getLoader(75, AdPoolManager.class);
        assertTrue(TestServer.await(() -> FullScreenAdManager.getInstance().getVendorLimit() == 3 && hover.hoverConfig != null));
        assertEquals(10, hover.hoverConfig.dailyLimit);
        AdPriorityManager.getInstance().onCacheTimeReached();
        assertTrue(TestServer.await(() -> AdPriorityManager.getInstance().whitelist.containsKey("zslysdkly-feed-71")));
    }
}
