package com.zenvorio.qingcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.AppConfigData;
import app.event.HashTag;
import app.event.IndexEvent;
import app.event.WhiteListEvent;
import app.movie.ui.MainFragment;
import app.personal.PersonalFragment;
import app.theater.TheaterFragment;
import app.service.ServiceLocator;

/** S4 main tabs and S5 continue-watching card. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static ActivityController<MainActivity> opened;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void agreed() {
        TestServer.launchedBefore();
    }

    @After
    public void reset() throws InterruptedException {
        // Left resumed behind the next test's screen, a home feed answered late plays into a window that lays out no more.
        if (opened != null) opened.pause().stop().destroy();
        ServiceLocator.INSTANCE.put(AppConfigData.class, null);
        ListUi.offMain(() -> AppDatabase.getInstance().historyDao().deleteById(3000));
    }

    /** Starts the main screen with the server's menu config as config/init would have stored it. */
    public static MainActivity start(String menu, Intent intent) throws Exception {
        ServiceLocator.INSTANCE.put(AppConfigData.class,
                new Gson().fromJson("{\"defaultMenuCfg\":" + menu + "}", AppConfigData.class));
        opened = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = opened.get();
        java.util.List<String> requests = TestServer.start().requests;
        TestServer.await(() -> requests.contains("/goway/gozili/app/pkg/checkAppUpdate"));
        return main;
    }

    /** A press of the back key, the screen settling after it. */
    private static void back(MainActivity main) {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String tabTexts(TabLayout tabs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) sb.append(tabs.getTabAt(i).getText());
        return sb.toString();
    }

    @Test
    public void backGoesToSecondTabThenTwiceToExit() throws Exception {
        MainActivity main = start("{\"menuList\":[1,2,3,4],\"defaultMenu\":1}", new Intent());
        TabLayout tabs = main.findViewById(R.id.main_tab);
        assertEquals("首页剧场看过我的", tabTexts(tabs));
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName()).isVisible());

        back(main);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(ShadowToast.showedToast("再次点击，退出应用"));
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnHomeAtTheSecondTabCountsTowardExit() throws Exception {
        MainActivity main = start("{\"menuList\":[2,1,3,4],\"defaultMenu\":1}", new Intent());
        TabLayout tabs = main.findViewById(R.id.main_tab);
        assertEquals(1, tabs.getSelectedTabPosition());
        back(main);
        assertTrue(ShadowToast.showedToast("再次点击，退出应用"));
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabOrderAndDefaultTabComeFromConfig() throws Exception {
        MainActivity main = start("{\"menuList\":[3,4,1,2],\"defaultMenu\":4}", new Intent());
        TabLayout tabs = main.findViewById(R.id.main_tab);
        assertEquals("看过我的首页剧场", tabTexts(tabs));
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getSimpleName()).isVisible());
        // The home tab is made only when first shown.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName()));

        EventBus.getDefault().post(new IndexEvent(0));
        TestServer.await(() -> true);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void anUnknownTabCodeLeavesEachTabOnItsLabel() throws Exception {
        MainActivity main = start("{\"menuList\":[9,1,2,3,4],\"defaultMenu\":1}", new Intent());
        TabLayout tabs = main.findViewById(R.id.main_tab);
        assertEquals("首页剧场看过我的", tabTexts(tabs));
        assertEquals(0, tabs.getSelectedTabPosition());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(TheaterFragment.class.getSimpleName()).isVisible());
    }

    @Test
    public void titleThemeSwitchesOnTheFirstTabOnly() throws Exception {
        MainActivity main = start("{\"menuList\":[1,2,3,4],\"defaultMenu\":1}", new Intent());
        TabLayout tabs = main.findViewById(R.id.main_tab);
        EventBus.getDefault().post(new WhiteListEvent(0, true));
        assertEquals(main.getColor(R.color.color_222222), ((ColorDrawable) tabs.getBackground()).getColor());
        EventBus.getDefault().post(new WhiteListEvent(0, false));
        assertEquals(main.getColor(R.color.color_fbfbfb), ((ColorDrawable) tabs.getBackground()).getColor());

        EventBus.getDefault().post(new IndexEvent(3));
        EventBus.getDefault().post(new WhiteListEvent(0, true));
        assertEquals(main.getColor(R.color.color_fbfbfb), ((ColorDrawable) tabs.getBackground()).getColor());
    }

    @Test
    public void closesOnItsOwnHashTagOnly() throws Exception {
        MainActivity main = start("{\"menuList\":[4,3,1,2],\"defaultMenu\":4}", new Intent());
        EventBus.getDefault().post(new HashTag(main.hashCode() + 1));
        assertFalse(main.isFinishing());
        EventBus.getDefault().post(new HashTag(main.hashCode()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void continueCardShowsLastHistoryAndOpensThePlayer() throws Exception {
        HistoryBean last = new HistoryBean();
        last.setMovieId(3000);
        last.setCurrent(3001);
        last.setCpId(1);
        last.setLastTime(System.currentTimeMillis());
        ListUi.offMain(() -> AppDatabase.getInstance().historyDao().insert(last));
        // Not started on the first tab, so the card is asked for (on the home tab, whose feed is on screen).
        MainActivity main = start("{\"menuList\":[4,1,2,3],\"defaultMenu\":1}", new Intent());
        assertTrue(TestServer.await(() -> main.continueAcrossRoot.getVisibility() == View.VISIBLE));
        assertEquals("战神归来", main.continueAcrossName.getText().toString());
        assertEquals("看到第1集 / 共10集", main.continueAcrossNumber.getText().toString());
        // After five seconds the wide card gives way to the small one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, main.continueVerticalRoot.getVisibility());

        main.continueVerticalRoot.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3000, play.getIntExtra("movie_id", 0));
        assertEquals(3001, play.getIntExtra("playId", 0));
        assertEquals(View.GONE, main.continueVerticalRoot.getVisibility());
    }
}
