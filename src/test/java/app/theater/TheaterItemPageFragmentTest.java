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

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.cache.LruCacheUtil;
import app.event.MovieUpdateEvent;
import app.list.adapter.BaseAdapter;
import app.theater.bean.TheaterGroup;
import app.theater.holder.AdViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * T2: a channel page holds the rank group with "more", the recommend row and the dramas, paged by
 * the server; a drama is followed from its row and opens the player; "more" opens the rank list.
 * A6: each ad row the page puts in (site 206) shows an ad of its own and goes, alone, when its ad is closed,
 * in either order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
// The ad rows' test runs first, from a cold start: after another test the pages come back from their cache and
// bind their rows again, by which time the banner pool is warm. The screen holds a page's end with its ad rows shown.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TheaterItemPageFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    private static RecyclerView page(MainActivity main, int channel) {
        Fragment theater = main.getSupportFragmentManager().findFragmentByTag(TheaterFragment.class.getSimpleName());
        for (Fragment f : theater.getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("channel_id") == channel) return ((TheaterItemPageFragment) f).recyclerView;
        }
        return null;
    }

    /** The ad rows in place on a channel page, or null while one of them shows no ad. */
    private static List<AdViewHolder> adRows(RecyclerView list) {
        List<AdViewHolder> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            if (!(row instanceof AdViewHolder) || row.getBindingAdapterPosition() == RecyclerView.NO_POSITION) continue;
            if (((ViewGroup) row.itemView).getChildCount() == 0) return null;
            rows.add((AdViewHolder) row);
        }
        return rows;
    }

    @Test
    public void adRowsShowAnAdEachAndGoAloneWhenClosed() throws Exception {
        // Site 206 with a row interval of 2 (its first source's priority): a page holds two ad rows on screen.
        TestServer.start().setAdSite("206", "{\"adList\": [{\"cp\": \"zslysdk\", \"placeId\": \"ly-banner-73\", \"adType\": 15, \"priority\": 2}]}");
        MainActivity main = ListUi.startMain(2);
        String[] channels = {"女频", "男频", "新剧"};
        for (int channel = 1; channel <= 3; channel++) {
            if (channel > 1) ListUi.find(main.getWindow().getDecorView(), channels[channel - 1]).performClick();
            int id = channel;
            // Each ad row shows an ad of its own.
            assertTrue(channels[id - 1], ListUi.await(() -> adRows(page(main, id)) != null && adRows(page(main, id)).size() >= 2));
            RecyclerView list = page(main, id);
            // The last page closes its lower row first; the others close the upper one first.
            AdViewHolder closed = adRows(list).get(id < 3 ? 0 : 1), kept = adRows(list).get(id < 3 ? 1 : 0);
            TheaterGroup closedRow = closed.getData(), keptRow = kept.getData();
            View keptAd = ((ViewGroup) kept.itemView).getChildAt(0);
            List<TheaterGroup> rows = ((BaseAdapter<TheaterGroup>) list.getAdapter()).getDataList();
            List<TheaterGroup> others = new ArrayList<>(rows);
            others.removeAll(List.of(closedRow, keptRow));
            closed.itemView.findViewById(R.id.ad_mix_banner_normal_close).performClick();
            assertTrue(channels[id - 1], ListUi.await(() -> !rows.contains(closedRow)));
            assertTrue(rows.contains(keptRow) && keptAd.isAttachedToWindow());
            // The row left closes itself too, from the place it has moved to, and no drama row goes with it.
            kept.itemView.findViewById(R.id.ad_mix_banner_normal_close).performClick();
            assertTrue(channels[id - 1], ListUi.await(() -> !rows.contains(keptRow)));
            assertTrue(rows.containsAll(others));
        }
    }

    /** With a row interval of 5 an ad row ends the channel's first page; the next page still loads. */
    @Test
    public void anAdRowAtTheEndLetsTheNextPageLoad() throws Exception {
        TestServer.start().setAdSite("206", "{\"adList\": [{\"cp\": \"zslysdk\", \"placeId\": \"ly-banner-73\", \"adType\": 15, \"priority\": 5}]}");
        // a cold start: no page saved by the test before
        LruCacheUtil.removeByKey("21");
        MainActivity main = ListUi.startMain(2);
        assertTrue(ListUi.await(() -> page(main, 1) != null && ListUi.texts(page(main, 1)).contains("没有更多了")));
        assertTrue(ListUi.texts(page(main, 1)).contains("闪婚对象竟是隐藏身份的商界大佬。"));
    }

    @Test
    public void aFollowMadeElsewhereCountsOnceOnEachChannelPage() throws Exception {
        MainActivity main = ListUi.startMain(2);
        assertTrue(ListUi.await(() -> ListUi.texts(page(main, 1)).contains("520人在追")
                && ListUi.texts(page(main, 2)).contains("520人在追")));
        // as the player tells the other screens of a follow made there
        MovieItem movie = new MovieItem();
        movie.setMovieId(2000);
        EventBus.getDefault().post(new MovieUpdateEvent(movie, true, 0));
        ListUi.pause();
        assertTrue(ListUi.texts(page(main, 1)).contains("521人在追"));
        assertTrue(ListUi.texts(page(main, 2)).contains("521人在追"));
    }

    @Test
    public void groupsPagingFollowOpenAndRankMore() throws Exception {
        ListUi.get("/gateway/gozili/app/shelf/delete?movieIds=1000,2000,3000,4000,5000");
        MainActivity main = ListUi.startMain(2);
        assertTrue(ListUi.await(() -> page(main, 1) != null && ListUi.texts(page(main, 1)).contains("没有更多了")));
        RecyclerView page = page(main, 1);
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
