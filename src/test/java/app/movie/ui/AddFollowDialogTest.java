package app.movie.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.movie.select.VideoPlayFragment;
import app.movie.select.VideoPlayFragmentTest;
import localserver.LocalServer;

/** H7: leaving a series watched for more than 10 s without following it asks to follow it first. */
@RunWith(RobolectricTestRunner.class)
public class AddFollowDialogTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void close() {
        VideoPlayFragmentTest.closePage();
    }

    @Test
    public void agreeFollowsThenLeaves() throws Exception {
        LocalServer server = TestServer.start();
        MultiVideoActivity activity = watched(3000);
        activity.onBackPressed();
        assertTrue(TestServer.await(() -> dialog(activity) != null && dialog(activity).getDialog() != null));
        assertFalse(activity.isFinishing());
        dialog(activity).getDialog().findViewById(R.id.text_agree).performClick();
        assertTrue(TestServer.await(() -> server.requests.contains("/gateway/gozili/app/shelf/save") && activity.isFinishing()));
    }

    @Test
    public void refuseLeavesWithoutFollowing() throws Exception {
        LocalServer server = TestServer.start();
        MultiVideoActivity activity = watched(2000);
        activity.onBackPressed();
        assertTrue(TestServer.await(() -> dialog(activity) != null && dialog(activity).getDialog() != null));
        dialog(activity).getDialog().findViewById(R.id.text_refuse).performClick();
        assertTrue(TestServer.await(activity::isFinishing));
        assertFalse(server.requests.contains("/gateway/gozili/app/shelf/save"));
    }

    @Test
    public void shortWatchLeavesAtOnce() throws Exception {
        MultiVideoActivity activity = VideoPlayFragmentTest.open(4000, 4001, 20_000);
        VideoPlayFragment page = VideoPlayFragmentTest.page(activity);
        assertTrue(TestServer.await(() -> page.player.isCurrent("4001")));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The series page after 11 s of its first episode (20 s long). */
    private static MultiVideoActivity watched(int movieId) throws Exception {
        MultiVideoActivity activity = VideoPlayFragmentTest.open(movieId, movieId + 1, 20_000);
        VideoPlayFragment page = VideoPlayFragmentTest.page(activity);
        assertTrue(TestServer.await(() -> page.player.isCurrent(String.valueOf(movieId + 1)) && page.player.getPlayerState().value == 3));
        assertTrue(VideoPlayFragmentTest.play(() -> page.getWatchTime() > 11_000));
        return activity;
    }

    private static AddFollowDialog dialog(MultiVideoActivity activity) {
        VideoPlayFragment page = VideoPlayFragmentTest.page(activity);
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof AddFollowDialog) return (AddFollowDialog) f;
        }
        return null;
    }
}
