package movie.hotrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.hotlist.HotListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.movie.ui.Home;

/** H3: the hot-rank tab shows the server's hot list in its panel and plays it as a ranked feed. */
@RunWith(RobolectricTestRunner.class)
public class HotRankFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void panelAndRankedFeed() throws Exception {
        MainActivity main = Home.start();
        HotRankFragment hot = Home.page(main, 4, HotRankFragment.class);
        assertTrue(TestServer.await(() -> hot.rankFragment.recyclerView.findViewHolderForAdapterPosition(0) != null
                && hot.rankRecycler.findViewHolderForAdapterPosition(0) != null));
        // The most liked first, in the panel and in the feed below it.
        assertEquals(5, hot.presenter.getShortMovies().size());
        assertEquals("战神归来", hot.presenter.getShortMovies().get(0).getName());
        assertEquals(5, hot.rankFragment.presenter.getItems().size());
        RecyclerView.ViewHolder row = hot.rankFragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("TOP1 | 120.3万人观看", ((TextView) row.itemView.findViewById(R.id.text_hot_bottom)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(hot.panelHeight, hot.rankPanel.getTranslationY(), 0.5f);

        // A touch on the close area slides the panel away.
        long t = SystemClock.uptimeMillis();
        hot.closeRankLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, hot.rankPanel.getTranslationY(), 0.5f);

        row.itemView.findViewById(R.id.fl_rank_container).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HotListActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Each panel row shows the movie's name once. */
    @Test
    public void panelRowShowsTheName() throws Exception {
        HotRankFragment hot = Home.page(Home.start(), 4, HotRankFragment.class);
        assertTrue(TestServer.await(() -> hot.rankRecycler.findViewHolderForAdapterPosition(0) != null));
        RecyclerView.ViewHolder row = hot.rankRecycler.findViewHolderForAdapterPosition(0);
        assertEquals("战神归来", ((TextView) row.itemView.findViewById(R.id.text_title)).getText().toString());
    }
}
