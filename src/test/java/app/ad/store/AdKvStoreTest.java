package app.ad.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evveza.common.database.YYKv;
import com.zenvorio.ad.base.AdManager;

/** A3 rules: the free-ad expiry only moves forward, and reward views are counted per site. */
@RunWith(RobolectricTestRunner.class)
public class AdKvStoreTest {
    @Test
    public void freeAdExpiryOnlyMovesForward() {
        AdManager manager = new AdManager(0, null);
        long later = System.currentTimeMillis() + 20 * 60_000L;
        AdKvStore.saveRewardVideoViewTime(later);
        AdKvStore.saveRewardVideoViewTime(System.currentTimeMillis() + 60_000L);
        assertEquals(later, AdKvStore.getRewardVideoViewTime());
        assertTrue(manager.isRewardActive());
    }

    @Test
    public void expiredFreeAdTimeIsNotActive() {
        YYKv.putStringValueWithID(AdKvStore.Keys.KV_ID, AdKvStore.Keys.REWARD_VIDEO_VIEW_TIME, String.valueOf(System.currentTimeMillis() - 1));
        assertFalse(new AdManager(0, null).isRewardActive());
    }

    @Test
    public void rewardViewsCountedPerSite() {
        int before70 = AdKvStore.getRewardVideoViewRecord(70).getViewCount();
        AdKvStore.increaseRewardVideoViewTimes(77);
        AdKvStore.increaseRewardVideoViewTimes(77);
        assertEquals(before70, AdKvStore.getRewardVideoViewRecord(70).getViewCount());
        assertTrue(AdKvStore.getRewardVideoViewRecord(77).getViewCount() >= 2);
    }
}
