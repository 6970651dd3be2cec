package com.zenvorio.qingcheng.main.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.data.conf.GuideConfig;
import app.main.SdkInitializer;
import app.movie.select.VideoPlayFragment;
import app.service.ServiceLocator;
import app.video.multi.MultiVideoFragment;

/** H8: the multi-drama pager appends the next title near the end of a series; the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class MultiVideoActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void consented() {
        // The privacy consent was given on an earlier launch.
        SdkInitializer.initSdk(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 10));
    }

    @Test
    public void nextTitleAppendedNearTheEnd() throws Exception {
        // The 7th of 8 episodes: the next title is fetched and appended as the next page.
        MultiVideoFragment multi = open(4000, 4007);
        assertTrue(TestServer.await(() -> multi.presenter.getMovieList().size() == 2));
        assertEquals(8, ((VideoPlayFragment) multi.getChildFragmentManager().findFragmentByTag("f0")).presenter.getItems().size());
        assertEquals("重生之锦绣前程", multi.presenter.getMovieList().get(1).getName());
        multi.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("为您推荐新剧《重生之锦绣前程》", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.await(() -> multi.getChildFragmentManager().findFragmentByTag("f1") instanceof VideoPlayFragment));
    }

    @Test
    public void guideOnlyOnFirstRun() throws Exception {
        GuideConfig guide = ServiceLocator.INSTANCE.get(GuideConfig.class);
        guide.setVideoShow(false);
        MultiVideoFragment first = open(1000, 1001);
        assertNotNull(first.guideBuilder);
        View step = first.getActivity().findViewById(R.id.guide_view);
        assertTrue(step != null && step.isShown());
        assertTrue(guide.isVideoShow());

        MultiVideoFragment again = open(1000, 1001);
        assertNull(again.guideBuilder);
        assertNull(again.getActivity().findViewById(R.id.guide_view));
    }

    private static MultiVideoFragment open(int movieId, int episodeId) {
        Intent intent = new Intent().putExtra("movie_id", movieId).putExtra("playId", episodeId);
        MultiVideoActivity activity = Robolectric.buildActivity(MultiVideoActivity.class, intent).setup().get();
        return (MultiVideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
