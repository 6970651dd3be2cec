package com.zenvorio.qingcheng.teen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.MainActivityTest;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.zenvorio.qingcheng.main.video.VideoActivityTest;
import com.zenvorio.qingcheng.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.AppConfigData;
import app.data.conf.UserSetting;
import app.movie.ui.Home;
import app.personal.PersonalFragment;
import app.service.ServiceLocator;
import app.teen.AdolescentDialog;

/** S9: the daily teen-mode prompt, setting the password (run mode 3), and turning it off with the password from the teen player. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerPasswordActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void agreed() {
        TestServer.launchedBefore();
    }

    @After
    public void normalMode() {
        // The store outlives a test in the same sandbox.
        setting().setRunMode(1);
        setting().setTeenPassword("");
        setting().setTeenShowDate("");
        ServiceLocator.INSTANCE.put(AppConfigData.class, null);
    }

    private static UserSetting setting() {
        return ServiceLocator.INSTANCE.get(UserSetting.class);
    }

    private static MainActivity mineTab() throws Exception {
        return MainActivityTest.start("{\"menuList\":[4,3,1,2],\"defaultMenu\":4}", new Intent());
    }

    private static AdolescentDialog prompt(MainActivity main) {
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getSimpleName());
        return (AdolescentDialog) mine.getChildFragmentManager().findFragmentByTag(AdolescentDialog.class.getName());
    }

    /** Types the password and taps the screen's button, as the user does. */
    private static TeenagerPasswordActivity enter(Intent intent, String password) {
        TeenagerPasswordActivity screen = Robolectric.buildActivity(TeenagerPasswordActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        screen.findViewById(R.id.bt_adolescent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void dailyPromptSetsPasswordAndStartsTeenMode() throws Exception {
        setting().setTeenShowDate("");
        MainActivity main = mineTab();
        AdolescentDialog dialog = prompt(main);
        assertNotNull("no teen-mode prompt", dialog);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), setting().getTeenShowDate());

        dialog.getDialog().findViewById(R.id.tv_start_teen).performClick();
        TeenagerPasswordActivity set = enter(shadowOf(main).getNextStartedActivity(), "1234");
        TeenagerPasswordActivity confirm = enter(shadowOf(set).getNextStartedActivity(), "1234");

        assertEquals(3, setting().getRunMode());
        assertEquals("1234", setting().getTeenPassword());
        assertEquals("成功开启青少年模式", ShadowToast.getTextOfLatestToast());
        assertEquals(VideoActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // The screens behind close: the set screen, and the main screen that asked.
        assertTrue(confirm.isFinishing());
        assertTrue(set.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void promptShowsOncePerDay() throws Exception {
        setting().setTeenShowDate("");
        assertNotNull(prompt(mineTab()));
        assertNull(prompt(mineTab()));
    }

    @Test
    public void confirmationMustMatchTheFirstEntry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeenagerPasswordActivity.class)
                .putExtra("MODEL", TeenagerPasswordActivity.MODE_CONFIRM).putExtra("PASSWORD", "1234");
        TeenagerPasswordActivity confirm = enter(intent, "4321");
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) confirm.findViewById(R.id.edit_password)).getText().toString());
        assertEquals(1, setting().getRunMode());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void theReadingLockOpensWithTheTeenPasswordAndKeepsTeenMode() {
        setting().setRunMode(3);
        setting().setTeenPassword("1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeenagerPasswordActivity.class)
                .putExtra("MODEL", TeenagerPasswordActivity.MODE_READ_LIMIT);
        assertFalse(enter(intent, "0000").isFinishing());
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        assertTrue(enter(intent, "1234").isFinishing());
        assertEquals(3, setting().getRunMode());
    }

    @Test
    public void teenPlayerTurnsTeenModeOffWithTheRightPassword() throws Exception {
        setting().setTeenPassword("1234");
        ActivityController<VideoActivity> player = VideoActivityTest.pushed(3);
        VideoActivityTest.teenExit(player.get()).performClick();
        player.pause().stop();
        Intent intent = shadowOf(player.get()).getNextStartedActivity();
        assertEquals(TeenagerPasswordActivity.MODE_DISABLE, intent.getIntExtra("MODEL", 0));
        TeenagerPasswordActivity wrong = enter(intent, "0000");
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(3, setting().getRunMode());
        assertFalse(wrong.isFinishing());
        assertFalse(wrong.findViewById(R.id.bt_adolescent).isEnabled());

        TeenagerPasswordActivity right = enter(intent, "1234");
        assertEquals("成功关闭青少年模式", ShadowToast.getTextOfLatestToast());
        assertEquals(1, setting().getRunMode());
        assertTrue(right.isFinishing());

        // Back on the player, the app starts again as in run mode 1: the main screen with its tabs.
        player.restart().resume();
        Intent restart = shadowOf(player.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(player.get().isFinishing());
        Intent next = Home.next(Robolectric.buildActivity(SplashActivity.class, restart).setup().get());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        TabLayout tabs = main.get().findViewById(R.id.main_tab);
        assertTrue(TestServer.await(() -> tabs.getTabCount() == 4 && tabs.isShown()));
        player.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
