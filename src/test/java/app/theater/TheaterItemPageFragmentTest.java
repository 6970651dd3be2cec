package app.theater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.rank.RankActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.theater.holder.AdViewHolder;

import java.util.List;

/**
 * T2: a channel page holds the rank group with "more", the recommend row and the dramas, paged by
 * the server; a drama is followed from its row and opens the player; "more" opens the rank list.
 * A6: the ad row the page puts in (site 206) shows an ad and goes when the ad is closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TheaterItemPageFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    private static RecyclerView firstPage(MainActivity main) {
        Fragment theater = main.getSupportFragmentManager().findFragmentByTag(TheaterFragment.class.getSimpleName());
        for (Fragment f : theater.getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("channel_id") == 1) return ((TheaterItemPageFragment) f).recyclerView;
        }
        return null;
    }

    /** An ad row in place on a channel page (or on the given list) that shows its ad, or null. */
    private static AdViewHolder shownAdRow(MainActivity main, RecyclerView only) {
        Fragment theater = main.getSupportFragmentManager().findFragmentByTag(TheaterFragment.class.getSimpleName());
        for (Fragment f : theater.getChildFragmentManager().getFragments()) {
            RecyclerView list = f instanceof TheaterItemPageFragment ? ((TheaterItemPageFragment) f).recyclerView : null;
            for (int i = 0; list != null && (only == null || only == list) && i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
                if (row instanceof AdViewHolder && row.getBindingAdapterPosition() != RecyclerView.NO_POSITION
                        && ((ViewGroup) row.itemView).getChildCount() > 0) return (AdViewHolder) row;
            }
        }
        return null;
    }

    @Test
    public void adRowShowsAnAdAndGoesWhenItIsClosed() throws Exception {
        MainActivity main = ListUi.startMain(2);
        assertTrue(ListUi.await(() -> firstPage(main) != null && ListUi.texts(firstPage(main)).contains("没有更多了")));
        // The open channel page and the next one ask at once; on a cold pool the later one is served.
        assertTrue(ListUi.await(() -> shownAdRow(main, null) != null));
        AdViewHolder row = shownAdRow(main, null);
        RecyclerView list = (RecyclerView) row.itemView.getParent();
        int rows = list.getAdapter().getItemCount();
        row.itemView.findViewById(R.id.ad_mix_banner_normal_close).performClick();
        assertTrue(ListUi.await(() -> list.getAdapter().getItemCount() == rows - 1 && shownAdRow(main, list) == null));
    }

    @Test
    public void groupsPagingFollowOpenAndRankMore() throws Exception {
        ListUi.get("/gateway/gozili/app/shelf/delete?movieIds=1000,2000,3000,4000,5000");
        MainActivity main = ListUi.startMain(2);
        assertTrue(ListUi.await(() -> firstPage(main) != null && ListUi.texts(firstPage(main)).contains("没有更多了")));
        RecyclerView page = firstPage(main);
        List<String> texts = ListUi.texts(page);
        // rank group, recommend row, then the channel's dramas: its own first, the second page after
        assertTrue(texts.indexOf("热播榜") < texts.indexOf("猜你喜欢"));
        assertTrue(texts.contains("更多"));
        int own = texts.indexOf("她从绝境归来，一步步夺回属于自己的一切。");
        int second = texts.indexOf("闪婚对象竟是隐藏身份的商界大佬。");
        assertTrue(own > texts.indexOf("猜你喜欢") && second > own);
        assertTrue(TestServer.start().requests.contains("/app/theater/getGroupItems"));

        // follow from the row
        View row = ListUi.row(page, "一场替嫁，牵出两个家族二十年的恩怨。");
        row.findViewById(R.id.ll_watch_container).performClick();
        assertTrue(ListUi.await(() -> "已追".contentEquals(((TextView) ListUi.row(page, "一场替嫁，牵出两个家族二十年的恩怨。")
                .findViewById(R.id.tv_watch)).getText())));
        assertTrue(ListUi.await(() -> {
            try {
                return ListUi.get("/gateway/gozili/app/shelf/getAllList").contains("\"movieId\":2000,");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));

        // open a title: not followed and never watched, it starts at its first episode
        ListUi.pause();
        ListUi.row(page, "她从绝境归来，一步步夺回属于自己的一切。").performClick();
        assertTrue(ListUi.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), play.getComponent().getClassName());
        MovieItem movie = (MovieItem) play.getSerializableExtra("movie");
        assertEquals(1000, movie.getMovieId());
        assertEquals(1001, movie.getEpisodeId());

        ListUi.pause();
        ListUi.find(page, "更多").performClick();
        Intent rank = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(14, rank.getIntExtra("rank_id", 0));
        assertEquals("热播榜", rank.getStringExtra("rank_name"));
    }
}
