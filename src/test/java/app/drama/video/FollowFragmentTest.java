package app.drama.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.movie.ui.Home;

/** H10: the drama SDK's draw feed on the home tab: the playing drama's follow and like state, follow, open. */
@RunWith(RobolectricTestRunner.class)
public class FollowFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void drawFeedFollowsAndOpensDrama() throws Exception {
        MainActivity main = Home.start();
        FollowFragment draw = Home.page(main, 6, FollowFragment.class);
        // The widget plays a drama: its follow and like state come from the server.
        assertTrue(TestServer.await(() -> draw.followLayout.getVisibility() == View.VISIBLE
                && draw.likeLayout.getVisibility() == View.VISIBLE));
        assertEquals("0", draw.followCountText.getText().toString());
        long drama = draw.presenter.getCurrentMovie().getThirdMovieId();

        draw.followIcon.performClick();
        assertTrue(TestServer.await(() -> draw.followIcon.isSelected()));
        assertEquals("已添加到在追中", ShadowToast.getTextOfLatestToast());
        assertEquals("1", draw.followCountText.getText().toString());

        draw.getChildFragmentManager().findFragmentByTag("tt_fragment_container").getView().performClick();
        assertTrue(TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(drama, next.getIntExtra("movie_id", 0));
    }
}
