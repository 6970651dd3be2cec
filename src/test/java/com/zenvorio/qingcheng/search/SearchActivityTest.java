package com.zenvorio.qingcheng.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.conf.SearchHistoryConfig;
import app.service.ServiceLocator;

/** T3: a search lists the server's hits, is saved as a history chip, and a hit opens the player. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    private List<String> history() {
        return ServiceLocator.INSTANCE.get(SearchHistoryConfig.class).getSearchHistoryList();
    }

    @Before
    public void noHistory() {
        history().clear();
    }

    @Test
    public void searchListsHitsSavesHistoryAndOpensOne() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // hot words and the recommend row come from the server
        assertTrue(ListUi.await(() -> ListUi.texts(screen).containsAll(Arrays.asList("战神", "猜你喜欢", "闪婚后大佬他又宠又撩"))));

        ((EditText) activity.findViewById(R.id.et_search)).setText("战神");
        activity.findViewById(R.id.tv_search_btn).performClick();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).contains("退隐五年的战神回到都市，只为守护一个人。")));
        assertEquals(List.of("战神"), history());

        RecyclerView results = activity.findViewById(R.id.search_result_rv);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(3001, ListUi.play(results, 3000).getIntExtra("playId", 0));

        // back on the main page the search shows as a history chip
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(ListUi.await(() -> activity.findViewById(R.id.search_main_history_rv).isShown()
                && ListUi.texts(activity.findViewById(R.id.search_main_history_rv)).contains("战神")));
    }

    @Test
    public void historyMovesARepeatToTheFrontAndKeepsFifteen() throws Exception {
        List<String> words = new ArrayList<>();
        for (int i = 1; i <= 15; i++) words.add("w" + i);
        history().addAll(words);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("word", "w7").putExtra("isSearch", true);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals("w7", history().get(0));
        assertEquals(15, history().size());

        EditText input = activity.findViewById(R.id.et_search);
        input.setText("甜宠");
        activity.findViewById(R.id.tv_search_btn).performClick();
        assertEquals("甜宠", history().get(0));
        assertEquals(15, history().size());
        assertTrue(history().contains("w14"));
        assertTrue(!history().contains("w15"));
    }

    @Test
    public void emptyInputSearchesTheHintOrAsksForAWord() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("word", "甜宠").putExtra("isSearch", false);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.et_search);
        assertEquals("甜宠", input.getHint().toString());
        activity.findViewById(R.id.tv_search_btn).performClick();
        assertEquals("甜宠", input.getText().toString());
        assertTrue(ListUi.await(() -> ListUi.texts(activity.getWindow().getDecorView()).contains("总裁的替身新娘")));

        // clearing the word puts the default prompt back; an empty search then only asks for a word
        activity.findViewById(R.id.iv_search_clear).performClick();
        ShadowToast.reset();
        activity.findViewById(R.id.tv_search_btn).performClick();
        assertEquals(activity.getString(R.string.search_default_text), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("甜宠"), history());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
