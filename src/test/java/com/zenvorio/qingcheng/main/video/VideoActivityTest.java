package com.zenvorio.qingcheng.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.splash.SplashActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import app.data.conf.UserSetting;
import app.movie.ui.Home;
import app.movie.select.VideoPlayFragment;
import app.service.ServiceLocator;

/** H11: basic mode (run mode 2) plays the recommendation feed in VideoActivity, without the social buttons, or a push's drama. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private ActivityController<VideoActivity> opened;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void close() {
        if (opened != null) opened.pause().stop().destroy();
    }

    @Test
    public void basicModePlaysTheFeed() throws Exception {
        TestServer.agreed();
        ServiceLocator.INSTANCE.get(UserSetting.class).setRunMode(2);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        opened = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoActivity activity = opened.get();
        // The first feed row plays the episode the server handed with it.
        assertTrue(TestServer.await(() -> page(activity) != null && page(activity).player != null
                && page(activity).presenter.getItems().size() == 5 && page(activity).player.getPlayerState().value == 3));
        VideoPlayFragment page = page(activity);
        assertTrue(page.player.isCurrent("1001"));
        assertEquals("第1集", page.videoNumText.getText().toString());
        View item = page.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, item.findViewById(R.id.image_follow).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.image_like).getVisibility());
    }

    @Test
    public void basicModePlaysThePushedEpisode() throws Exception {
        opened = pushed(2);
        // The way out of teen mode is teen mode's alone.
        assertNull(teenExit(opened.get()));
    }

    /** The text that leaves teen mode, if the screen shows it. */
    public static View teenExit(VideoActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "关闭青少年模式", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** From the start in a run mode with a push for drama 2000 at its third episode: that episode plays first. */
    public static ActivityController<VideoActivity> pushed(int runMode) throws Exception {
        TestServer.agreed();
        ServiceLocator.INSTANCE.get(UserSetting.class).setRunMode(runMode);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent push = new Intent().putExtra("c", 1).putExtra("m", "2000").putExtra("e", "2003");
        Intent next = Home.next(Robolectric.buildActivity(SplashActivity.class, push).setup().get());
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, next).setup();
        VideoActivity activity = controller.get();
        assertTrue(TestServer.await(() -> page(activity) != null && page(activity).player != null
                && page(activity).player.getPlayerState().value == 3));
        assertTrue(page(activity).player.isCurrent("2003"));
        assertEquals("第3集", page(activity).videoNumText.getText().toString());
        return controller;
    }

    private static VideoPlayFragment page(VideoActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoPlayFragment) return (VideoPlayFragment) f;
        }
        return null;
    }
}
