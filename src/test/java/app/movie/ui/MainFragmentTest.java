package app.movie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config.SourceTypeItem;
import app.drama.video.FollowFragment;

/** H1: the home tab builds its tabs from the theater channels and the config, and themes its titles. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void tabsFromTheaterChannelsAndConfig() throws Exception {
        MainActivity main = Home.start();
        MainFragment home = Home.of(main);
        List<String> titles = new ArrayList<>();
        for (SourceTypeItem tab : home.presenter.getTabList()) titles.add(tab.getTitle());
        // The channels reversed, then recent, hot and the config's source tabs; the last one shows.
        assertEquals(List.of("新剧", "男频", "女频", "最近", "热榜", "推荐", "剧场"), titles);
        assertEquals(7, home.pagerAdapter.getCount());
        assertEquals("剧场", home.indicatorAdapter.titleViews.get(6).getText().toString());
        assertEquals(6, home.viewPager.getCurrentItem());
        assertTrue(Home.page(main, 6, FollowFragment.class) != null);

        // The first pages take dark titles on a light tab bar, the last two white ones on dark.
        TabLayout bar = main.findViewById(R.id.main_tab);
        home.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isTitleWhite());
        assertEquals(0xFFFBFBFB, ((ColorDrawable) bar.getBackground()).getColor());
        home.viewPager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isTitleWhite());
        assertEquals(0xFF222222, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, home.indicatorAdapter.titleViews.get(5).getCurrentTextColor());
    }
}
