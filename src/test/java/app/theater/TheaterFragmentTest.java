package app.theater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenvorio.qingcheng.ListUi;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.search.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** T1: the theater tab shows the server's channels as tabs with a page each; its search bar opens the search. */
@RunWith(RobolectricTestRunner.class)
public class TheaterFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void channelTabsPagesAndSearchBar() throws Exception {
        MainActivity main = ListUi.startMain(2);
        View screen = main.getWindow().getDecorView();
        assertTrue(ListUi.await(() -> ListUi.texts(screen).containsAll(Arrays.asList("女频", "男频", "新剧", "热播榜"))));
        ViewPager pages = main.findViewById(R.id.theater_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());

        ListUi.find(screen, "男频").performClick();
        assertEquals(1, pages.getCurrentItem());
        ListUi.await(() -> true);
        assertFalse(main.findViewById(R.id.view_shadow).isShown());

        // the bar shows a hot word: a tap on it opens the search with the word as hint, the button searches it
        assertTrue(ListUi.await(() -> ListUi.texts(main.findViewById(R.id.textSwitcher)).contains("战神")));
        main.findViewById(R.id.fl_search_container).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("战神", search.getStringExtra("word"));
        assertFalse(search.getBooleanExtra("isSearch", true));
        main.findViewById(R.id.iv_search_btn).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBooleanExtra("isSearch", false));
    }
}
