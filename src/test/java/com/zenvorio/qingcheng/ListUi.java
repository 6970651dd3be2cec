package com.zenvorio.qingcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.AppConfigData;
import app.service.ServiceLocator;

/**
 * Waits and looks for the list screens' tests: the main clock moves on while waiting, since the
 * screens post their results with short delays (a minimum loading time, a timeout race).
 */
public final class ListUi {
    private ListUi() {
    }

    /**
     * MainActivity on the given tab (1 home, 2 theater, 3 watched, 4 mine), as after an earlier launch
     * where the privacy terms were agreed: the consent's SDK start has run.
     */
    public static MainActivity startMain(int tab) {
        return mainController(tab).get();
    }

    /** MainActivity after the app's own config request, as at start: the server's tabs, home first. */
    public static MainActivity startMainWithServerConfig() throws InterruptedException {
        ((QCApplication) RuntimeEnvironment.getApplication()).loadAppConfig().execute();
        assertTrue(TestServer.await(() -> ServiceLocator.INSTANCE.get(AppConfigData.class).getDefaultMenuCfg() != null));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** startMain's activity with its controller, to move it through its life. */
    public static ActivityController<MainActivity> mainController(int tab) {
        TestServer.launchedBefore();
        ServiceLocator.INSTANCE.put(AppConfigData.class, new Gson().fromJson(
                "{\"defaultMenuCfg\":{\"menuList\":[1,2,3,4],\"defaultMenu\":" + tab + "}}", AppConfigData.class));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper, 50 ms of its clock per step, until the condition holds (at most 10 s). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** A user's pause between taps: the views drop a repeated tap within 500 ms. */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Runs work off the main thread and waits for it (Room refuses the main thread). */
    public static void offMain(Runnable work) throws InterruptedException {
        Thread t = new Thread(work);
        t.start();
        t.join();
    }

    /** A GET to the local server, as another device or the player would make it. */
    public static String get(String pathAndQuery) throws Exception {
        return new String(new java.net.URL(TestServer.start().url() + pathAndQuery).openStream().readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, null);
        return out;
    }

    /** The first shown view whose text equals text, or null. */
    public static View find(View root, String text) {
        List<View> hits = new ArrayList<>();
        collect(root, new ArrayList<>(), v -> text.contentEquals(((TextView) v).getText()) && hits.add(v));
        return hits.isEmpty() ? null : hits.get(0);
    }

    /** The child of list (its row) that shows text, or null. */
    public static View row(ViewGroup list, String text) {
        View v = find(list, text);
        while (v != null && v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Taps the first row of list, which opens the drama's page on movieId; hands back the intent for its episode. */
    public static Intent play(ViewGroup list, int movieId) {
        list.getChildAt(0).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(movieId, play.getIntExtra("movie_id", 0));
        return play;
    }

    private interface Match {
        boolean test(View v);
    }

    private static void collect(View v, List<String> out, Match match) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
            if (match != null) match.test(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, match);
        }
    }
}
