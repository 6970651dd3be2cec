package app.follow.watched;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** W1: the watched tab's 在追 and 观看历史 pages; edit swaps the main tabs for the select-all / delete bar. */
@RunWith(RobolectricTestRunner.class)
public class WatchedFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void followingAndHistoryWithTheEditBar() throws Exception {
        ListUi.get("/gateway/gozili/app/shelf/delete?movieIds=1000,2000,3000,4000,5000");
        ListUi.get("/gateway/gozili/app/shelf/save?movieId=2000&episodeId=2002");
        HistoryBean watched = new HistoryBean();
        watched.movieId = 4000;
        watched.movieName = "神医小村姑";
        watched.current = 4005;
        watched.lastTime = 1;
        watched.cpId = 1;
        watched.image = "";
        ListUi.offMain(() -> {
            AppDatabase.getInstance().historyDao().delete(AppDatabase.getInstance().historyDao().getAll().toArray(new HistoryBean[0]));
            AppDatabase.getInstance().historyDao().insert(watched);
        });

        MainActivity main = ListUi.startMain(3);
        View screen = main.getWindow().getDecorView();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("为你推荐")));
        assertTrue(ListUi.texts(screen).contains("在追"));
        assertTrue(ListUi.texts(screen).contains("观看至2集"));

        // 在追: edit shows the bar in place of the main tabs; select all counts the follows
        TextView edit = screen.findViewById(R.id.text_edit);
        View bar = main.findViewById(R.id.follow_bottom_root);
        edit.performClick();
        assertTrue(bar.isShown());
        assertFalse(main.findViewById(R.id.main_tab).isShown());
        assertEquals("完成", edit.getText().toString());
        main.findViewById(R.id.follow_bottom_select).performClick();
        assertEquals("删除（1）", ((TextView) main.findViewById(R.id.follow_bottom_delete)).getText().toString());
        ListUi.pause();
        edit.performClick();
        assertFalse(bar.isShown());
        assertTrue(main.findViewById(R.id.main_tab).isShown());

        // 观看历史: edit, select all and delete empty the history
        ListUi.find(screen, "观看历史").performClick();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("观看至5集")));
        ListUi.pause();
        edit.performClick();
        assertTrue(bar.isShown());
        ListUi.pause();
        main.findViewById(R.id.follow_bottom_select).performClick();
        assertEquals("删除（1）", ((TextView) main.findViewById(R.id.follow_bottom_delete)).getText().toString());
        ListUi.pause();
        main.findViewById(R.id.follow_bottom_delete).performClick();
        ListUi.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertTrue(ListUi.await(() -> !ListUi.texts(screen).contains("神医小村姑")));
        assertFalse(bar.isShown());
        assertTrue(main.findViewById(R.id.main_tab).isShown());
    }
}
