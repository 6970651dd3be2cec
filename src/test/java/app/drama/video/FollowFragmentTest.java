package app.drama.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CompletableFuture;

import app.movie.ui.Home;

/**
 * H10: the drama SDK's draw feed on the home tab: the playing drama's follow and like state, its history row,
 * follow, open.
 */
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

        // The play is kept in the history under its episode: movie id plus episode number (the first).
        int movieId = draw.presenter.getCurrentMovie().getMovieId();
        assertTrue(TestServer.await(() -> history(movieId) != null));
        HistoryBean row = history(movieId);
        assertEquals(1, row.current - row.movieId);
        // Paused by the pager and shown again, the feed continues the episode: the row is not written anew.
        Thread.sleep(1100);
        Home.page(main, 5, Fragment.class);
        Home.page(main, 6, FollowFragment.class);
        for (int i = 0; i < 40; i++) Home.settle();
        assertEquals(row.lastTime, history(movieId).lastTime);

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

    /** The movie's history row, read off the main thread as Room asks. */
    private static HistoryBean history(int movieId) {
        return CompletableFuture.supplyAsync(() -> AppDatabase.getInstance().historyDao().getByMovieId(movieId)).join();
    }
}
