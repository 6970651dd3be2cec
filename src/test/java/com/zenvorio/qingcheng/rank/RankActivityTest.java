package com.zenvorio.qingcheng.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** T4: a rank list shows the server's ranked dramas and opens one; a missing rank id closes the page. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void showsTheRankAndOpensADrama() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class)
                .putExtra("rank_id", 14).putExtra("rank_name", "热播榜");
        RankActivity activity = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("战神归来")));
        List<String> texts = ListUi.texts(screen);
        assertTrue(texts.contains("热播榜"));
        // most followed first, numbered from 1
        assertEquals("1", texts.get(texts.indexOf("战神归来") - 1));
        assertTrue(texts.indexOf("战神归来") < texts.indexOf("闪婚后大佬他又宠又撩"));
        assertTrue(texts.contains("共10集"));

        assertTrue(ListUi.play(screen.findViewWithTag("list"), 3000).getIntExtra("playId", 0) > 3000);
    }

    @Test
    public void aMissingRankIdSaysDataErrorAndCloses() throws Exception {
        RankActivity activity = Robolectric.buildActivity(RankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RankActivity.class)).setup().get();
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
