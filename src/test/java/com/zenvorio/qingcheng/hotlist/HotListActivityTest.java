package com.zenvorio.qingcheng.hotlist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.hotlist.HotRuleDialog;

/** T5: the hot list shows the ranked movies with their heat, plays one, and its rules open in HotRuleDialog. */
@RunWith(RobolectricTestRunner.class)
public class HotListActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void showsHeatPlaysAMovieAndTheRules() throws Exception {
        HotListActivity activity = Robolectric.buildActivity(HotListActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("战神归来")));
        List<String> texts = ListUi.texts(screen);
        assertTrue(texts.contains("按近期播放、追剧和点赞的热度排序"));
        assertTrue(texts.contains("热度值120.3万"));
        assertTrue(texts.indexOf("战神归来") < texts.indexOf("闪婚后大佬他又宠又撩"));
        assertFalse(activity.stateView.isShown());

        ListUi.play(screen.findViewWithTag("list"), 3000);

        ListUi.find(screen, "规则").performClick();
        assertTrue(ListUi.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog rules = ShadowDialog.getLatestDialog();
        List<String> shown = ListUi.texts(rules.getWindow().getDecorView());
        assertTrue(shown.contains("热播榜"));
        assertTrue(shown.contains("按近期播放、追剧和点赞的热度排序"));
        rules.findViewById(R.id.dialog_close).performClick();
        assertTrue(ListUi.await(() -> !rules.isShowing()));
    }

    @Test
    public void rulesWithoutContentAreNotShown() throws Exception {
        HotListActivity activity = Robolectric.buildActivity(HotListActivity.class).setup().get();
        HotRuleDialog.newInstance(activity.getSupportFragmentManager(), "热播榜", "");
        ListUi.await(() -> true);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
    }
}
