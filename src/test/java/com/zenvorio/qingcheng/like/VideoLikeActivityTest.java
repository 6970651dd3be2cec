package com.zenvorio.qingcheng.like;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.main.video.MovieItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.event.MovieSelectEvent;

/** W4: the liked dramas from the server, a tap plays one; a like made in the player joins the list. */
@RunWith(RobolectricTestRunner.class)
public class VideoLikeActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void noLikes() throws Exception {
        for (int id = 1000; id <= 5000; id += 1000) ListUi.get("/gateway/gozili/app/movie/cancelLike?movieId=" + id);
    }

    @Test
    public void listsLikesAndPlaysOne() throws Exception {
        ListUi.get("/gateway/gozili/app/movie/like?movieId=2000");
        ListUi.get("/gateway/gozili/app/movie/like?movieId=5000");
        VideoLikeActivity activity = Robolectric.buildActivity(VideoLikeActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("闪婚后大佬他又宠又撩")));
        List<String> texts = ListUi.texts(screen);
        assertTrue(texts.contains("总裁的替身新娘"));
        assertTrue(texts.contains("没有更多了"));
        assertFalse(activity.findViewById(R.id.view_default).isShown());

        RecyclerView list = activity.findViewById(R.id.follow_recycle_view);
        assertTrue(ListUi.play(list, 2000).getIntExtra("playId", 0) > 2000);

        // a like made in the player goes to the front
        MovieItem liked = new MovieItem();
        liked.setMovieId(3000);
        liked.setEpisodeId(3002);
        liked.setName("战神归来");
        liked.setResId(1);
        EventBus.getDefault().post(new MovieSelectEvent(liked, true, 0));
        assertTrue(ListUi.await(() -> ListUi.texts(list).contains("战神归来")));
        assertTrue(ListUi.texts(list).indexOf("战神归来") < ListUi.texts(list).indexOf("总裁的替身新娘"));
    }

    @Test
    public void noLikesShowTheEmptyState() throws Exception {
        VideoLikeActivity activity = Robolectric.buildActivity(VideoLikeActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("暂无内容")));
        assertFalse(ListUi.texts(screen).contains("没有更多了"));
    }

    @Test
    public void aLikeMadeWithNoLikesJoinsTheList() throws Exception {
        VideoLikeActivity activity = Robolectric.buildActivity(VideoLikeActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("暂无内容")));
        MovieItem liked = new MovieItem();
        liked.setMovieId(3000);
        liked.setEpisodeId(3002);
        liked.setName("战神归来");
        EventBus.getDefault().post(new MovieSelectEvent(liked, true, 0));
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("战神归来")));
        assertFalse(activity.findViewById(R.id.view_default).isShown());
    }
}
