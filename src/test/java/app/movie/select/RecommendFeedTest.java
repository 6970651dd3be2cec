package app.movie.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.movie.ui.Home;
import localserver.LocalServer;

/** H2: the home recommend feed shows the server's recommendations, refreshes on a pull and opens a series. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFeedTest {
    private static LocalServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void feedRefreshesAndOpensSeries() throws Exception {
        MainActivity main = Home.start();
        VideoPlayFragment feed = Home.page(main, 5, VideoPlayFragment.class);
        assertTrue(TestServer.await(() -> feed.recyclerView.findViewHolderForAdapterPosition(0) != null));
        assertEquals(5, feed.presenter.getItems().size());
        RecyclerView.ViewHolder first = feed.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("重生之锦绣前程", ((TextView) first.itemView.findViewById(R.id.text_movie_title)).getText().toString());
        // Each row shown asks for its follow state.
        assertTrue(TestServer.await(() -> server.requests.contains("/goway/gozili/app/shelf/getShelfInfo")));

        int before = count("/app/rec/home");
        pullDown(feed.refreshLayout);
        assertTrue(TestServer.await(() -> count("/app/rec/home") == before + 1));
        assertEquals(5, feed.presenter.getItems().size());

        first.itemView.findViewById(R.id.text_movie_title).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1000, ((MovieItem) next.getSerializableExtra("movie")).getMovieId());
    }

    @Test
    public void shortPageEndsPaging() throws Exception {
        MainActivity main = Home.start();
        VideoPlayFragment feed = Home.page(main, 5, VideoPlayFragment.class);
        assertTrue(TestServer.await(() -> feed.presenter.getItems().size() == 5));
        // Five of a page of ten: nothing more to load, so the swipe to the end asks for no page 2.
        assertFalse(((VideoModel) feed.presenter.model).hasMore);
        int before = count("/app/rec/home");
        for (int i = 1; i < 5; i++) {
            feed.recyclerView.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 40; i++) Home.settle();
        assertEquals(before, count("/app/rec/home"));
        assertEquals(5, feed.presenter.getItems().size());
    }

    private static int count(String path) {
        List<String> all = server.requests;
        int n = 0;
        for (String p : all) if (p.equals(path)) n++;
        return n;
    }

    /** A finger dragged down the list's top far enough to refresh. */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 700, 0));
    }
}
