package com.zenvorio.qingcheng.main.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** W2: the followed dramas with their progress and the recommendations below; edit, select all and delete. */
@RunWith(RobolectricTestRunner.class)
public class VideoFollowActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void follow() throws Exception {
        ListUi.get("/gateway/gozili/app/shelf/delete?movieIds=1000,2000,3000,4000,5000");
        ListUi.get("/gateway/gozili/app/shelf/save?movieId=1000&episodeId=1003");
        ListUi.get("/gateway/gozili/app/shelf/save?movieId=4000&episodeId=4002");
    }

    private static boolean onShelf(int movieId) {
        try {
            return ListUi.get("/gateway/gozili/app/shelf/getAllList").contains("\"movieId\":" + movieId + ",");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void listsFollowsAndRecommendationsThenDeletesAll() throws Exception {
        VideoFollowActivity activity = Robolectric.buildActivity(VideoFollowActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("为你推荐")));
        List<String> texts = ListUi.texts(screen);
        // newest follow first, each with its progress; the others are recommended below the title
        assertTrue(texts.indexOf("神医小村姑") < texts.indexOf("重生之锦绣前程"));
        assertEquals("观看至2集", texts.get(texts.indexOf("神医小村姑") + 1));
        assertEquals("观看至3集", texts.get(texts.indexOf("重生之锦绣前程") + 1));
        assertTrue(texts.indexOf("战神归来") > texts.indexOf("为你推荐"));

        assertEquals(4002, ListUi.play(activity.findViewById(R.id.follow_recycle_view), 4000).getIntExtra("playId", 0));

        activity.findViewById(R.id.text_edit).performClick();
        assertTrue(activity.findViewById(R.id.follow_bottom_root).isShown());
        activity.findViewById(R.id.follow_bottom_select).performClick();
        TextView delete = activity.findViewById(R.id.follow_bottom_delete);
        assertEquals("删除（2）", delete.getText().toString());
        delete.performClick();
        ListUi.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertTrue(ListUi.await(() -> !onShelf(1000) && !onShelf(4000)));
        assertTrue(ListUi.await(() -> !ListUi.texts(screen).contains("神医小村姑")));
        assertFalse(activity.findViewById(R.id.follow_bottom_root).isShown());
    }

    @Test
    public void aLongPressSelectsThatDramaOnly() throws Exception {
        VideoFollowActivity activity = Robolectric.buildActivity(VideoFollowActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("为你推荐")));
        RecyclerView list = activity.findViewById(R.id.follow_recycle_view);
        list.getChildAt(1).performLongClick();
        assertTrue(activity.findViewById(R.id.follow_bottom_root).isShown());
        TextView delete = activity.findViewById(R.id.follow_bottom_delete);
        assertEquals("删除（1）", delete.getText().toString());
        delete.performClick();
        ListUi.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertTrue(ListUi.await(() -> !onShelf(1000)));
        assertTrue(onShelf(4000));
    }
}
