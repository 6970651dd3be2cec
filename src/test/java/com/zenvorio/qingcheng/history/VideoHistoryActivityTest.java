package com.zenvorio.qingcheng.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.history.fragment.HistoryPresenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.event.PageRefreshEvent;

/** W3: the Room watch history is listed newest first, plays on a tap, and edit / select all / delete remove rows. */
@RunWith(RobolectricTestRunner.class)
public class VideoHistoryActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    static HistoryBean history(int movieId, String name, int episodeId, long time) {
        HistoryBean b = new HistoryBean();
        b.movieId = movieId;
        b.movieName = name;
        b.current = episodeId;
        b.lastTime = time;
        b.cpId = 1;
        b.image = "";
        return b;
    }

    private static List<HistoryBean> stored() throws InterruptedException {
        List<HistoryBean> out = new ArrayList<>();
        ListUi.offMain(() -> out.addAll(AppDatabase.getInstance().historyDao().getAll()));
        return out;
    }

    @Before
    public void emptyHistory() throws InterruptedException {
        ListUi.offMain(() -> AppDatabase.getInstance().historyDao().delete(
                AppDatabase.getInstance().historyDao().getAll().toArray(new HistoryBean[0])));
    }

    @Test
    public void listsPlaysAndDeletesHistory() throws Exception {
        ListUi.offMain(() -> AppDatabase.getInstance().historyDao().insert(
                history(1000, "重生之锦绣前程", 1003, 1000), history(4000, "神医小村姑", 4002, 2000)));
        VideoHistoryActivity activity = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("重生之锦绣前程")));
        List<String> texts = ListUi.texts(screen);
        assertTrue(texts.indexOf("神医小村姑") < texts.indexOf("重生之锦绣前程"));
        assertTrue(texts.contains("观看至2集"));
        assertTrue(texts.contains("观看至3集"));

        assertEquals(4002, ListUi.play(activity.findViewById(R.id.recycler_view), 4000).getIntExtra("playId", 0));

        activity.findViewById(R.id.text_edit).performClick();
        assertTrue(activity.findViewById(R.id.follow_bottom_root).isShown());
        assertEquals("完成", activity.editButton.getText().toString());
        activity.findViewById(R.id.follow_bottom_select).performClick();
        assertEquals("删除（2）", activity.deleteButton.getText().toString());
        assertEquals("取消全选", activity.selectButton.getText().toString());
        activity.findViewById(R.id.follow_bottom_delete).performClick();
        ListUi.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertTrue(ListUi.await(() -> !ListUi.texts(screen).contains("重生之锦绣前程")));
        assertTrue(ListUi.await(() -> {
            try {
                return stored().isEmpty();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }));
        assertTrue(!activity.findViewById(R.id.follow_bottom_root).isShown());
        assertTrue(!activity.editButton.isShown());
    }

    @Test
    public void aRowWrittenElsewhereShowsAfterTheRefreshEvent() throws Exception {
        VideoHistoryActivity activity = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("暂无内容")));
        // the player writes its row and tells the history pages
        ListUi.offMain(() -> AppDatabase.getInstance().historyDao().insert(history(5000, "闪婚后大佬他又宠又撩", 5006, 3000)));
        EventBus.getDefault().post(new PageRefreshEvent(0));
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("闪婚后大佬他又宠又撩")));
        assertTrue(ListUi.texts(screen).contains("观看至6集"));
    }

    /** A change told while the next page is loading lists the history again from its newest row. */
    @Test
    public void aChangeToldWhileAPageLoadsListsTheHistoryFromTheTop() throws Exception {
        HistoryBean[] rows = new HistoryBean[25];
        for (int i = 0; i < rows.length; i++) rows[i] = history(1000 + 10 * i, "剧" + i, 1001 + 10 * i, i);
        ListUi.offMain(() -> AppDatabase.getInstance().historyDao().insert(rows));
        VideoHistoryActivity activity = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
        HistoryPresenter presenter = activity.historyFragment.presenter;
        assertTrue(ListUi.await(() -> presenter.getHistoryList().size() == 20));
        // the list's end came into view: the next page is read, and before it reaches the list a change is told
        presenter.endLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        EventBus.getDefault().post(new PageRefreshEvent(0));
        assertTrue(ListUi.await(() -> !presenter.model.isLoading && presenter.getHistoryList().size() == 20
                && presenter.getHistoryList().get(0).movieName.equals("剧24")));
    }
}
