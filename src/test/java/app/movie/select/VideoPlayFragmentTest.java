package app.movie.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.QCApplication;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.bi.event.BiManagerTest;
import app.config.AppAdsConfig;
import app.data.conf.UserSetting;
import app.sdk.AdSdk;
import app.service.ServiceLocator;
import app.video.multi.MultiVideoFragment;
import localserver.LocalServer;

/** H4: the series page plays the opened episode, keeps history, changes speed, likes, follows and moves on. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void playsEpisodesOfTheSeries() throws Exception {
        LocalServer server = TestServer.start();
        MultiVideoActivity activity = open(1000, 1001);
        VideoPlayFragment page = page(activity);
        assertTrue(TestServer.await(() -> page.player.isCurrent("1001") && page.player.getPlayerState().value == 3));
        assertEquals(12, page.presenter.getItems().size());
        assertEquals("第1集", page.videoNumText.getText().toString());
        assertTrue(TestServer.await(() -> history(1000) != null && history(1000).getCurrent() == 1001));

        ((ViewGroup) page.speedSelectView).getChildAt(3).performClick();
        assertEquals(1.5f, page.player.getSpeed(), 0f);
        View item = page.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        item.findViewById(R.id.image_like).performClick();
        assertTrue(TestServer.await(() -> server.requests.contains("/gateway/gozili/app/movie/like")));
        assertTrue(item.findViewById(R.id.image_like).isSelected());
        item.findViewById(R.id.image_follow).performClick();
        // The like's first-time hint may be shown after it.
        assertTrue(TestServer.await(() -> ShadowToast.showedToast("已添加到在追中")));
        assertTrue(item.findViewById(R.id.image_follow).isSelected());

        // The end of an episode (3 s) scrolls on to the next one, which plays at the chosen speed.
        assertTrue(play(() -> page.player.isCurrent("1002") && page.player.getPlayerState().value == 3));
        assertEquals(1, page.presenter.getCurPosition());
        assertEquals("第2集", page.videoNumText.getText().toString());
        assertEquals(1.5f, page.player.getSpeed(), 0f);
    }

    /** The page plays on into its stream ad (site 204); leaving the page on the ad reports it (83-1-1) to BI. */
    @Test
    public void leavingOnTheStreamAdReportsItToBi() throws Exception {
        LocalServer server = TestServer.start();
        VideoPlayFragment page = page(open(1000, 1001));
        assertTrue(play(() -> page.recyclerView.findViewHolderForAdapterPosition(
                page.layoutManager.findFirstCompletelyVisibleItemPosition()) instanceof AdViewHolder));
        String requestId = page.getFeedAdManager().getRequestId();
        assertFalse(requestId.isEmpty());
        closePage();
        assertTrue(TestServer.await(() -> server.reports.stream().filter(r -> r.startsWith("/api/bus/createSyncly"))
                .map(BiManagerTest::data).anyMatch(r -> r.contains("83-1-1") && r.contains(requestId))));
    }

    /** getInfo answers 30001 for a series the server does not hold. */
    @Test
    public void seriesTheServerLacksShowsOffShelf() throws Exception {
        MultiVideoActivity activity = open(9000, 9001);
        VideoPlayFragment page = page(activity);
        assertTrue(TestServer.await(() -> page.defaultPageView.getVisibility() == View.VISIBLE
                && findText(page.defaultPageView, "此专辑已下架") != null));
        assertEquals(0, page.presenter.getItems().size());
    }

    static TextView findText(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static ActivityController<MultiVideoActivity> opened;

    /** Closes the page, so its player and ad requests end before the next test. */
    @After
    public void close() {
        closePage();
    }

    public static void closePage() {
        if (opened != null) {
            opened.pause().stop().destroy();
            opened = null;
        }
    }

    /**
     * A user who agreed to the privacy terms at an earlier start (so the ad SDK is up) and whose app config
     * is loaded, opening the series page on an episode as MultiVideoActivity.launchWithIds does.
     */
    public static MultiVideoActivity open(int movieId, int episodeId) throws Exception {
        return open(movieId, episodeId, 3000);
    }

    public static MultiVideoActivity open(int movieId, int episodeId, int episodeMillis) throws Exception {
        ServiceLocator.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        AdSdk.init(RuntimeEnvironment.getApplication(), "test");
        ((QCApplication) RuntimeEnvironment.getApplication()).loadAppConfig().execute();
        assertTrue(TestServer.await(() -> ServiceLocator.INSTANCE.get(AppAdsConfig.class).getRewardSwitch() == 1));
        // Every episode is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(episodeMillis, 0));
        Intent intent = new Intent();
        intent.putExtra("movie_id", movieId);
        intent.putExtra("playId", episodeId);
        opened = Robolectric.buildActivity(MultiVideoActivity.class, intent).setup();
        MultiVideoActivity activity = opened.get();
        assertTrue(TestServer.await(() -> page(activity) != null && page(activity).player != null));
        return activity;
    }

    /** Lets the page's clock run (playback, scrolling, the ad layer's timers) until the condition holds. */
    public static boolean play(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** Room refuses the main thread, as on a device. */
    public static HistoryBean history(int movieId) {
        return CompletableFuture.supplyAsync(() -> AppDatabase.getInstance().historyDao().getById(movieId)).join();
    }

    public static VideoPlayFragment page(MultiVideoActivity activity) {
        return page(activity, VideoPlayFragment.class);
    }

    /** The series page's episode page of the type (the app's own player, or the drama SDK's). */
    public static <T extends Fragment> T page(MultiVideoActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultiVideoFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c)) return type.cast(c);
                }
            }
        }
        return null;
    }
}
