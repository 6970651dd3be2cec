package app.movie.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The user's way to the home tab: the splash with its privacy consent agreed, then MainActivity. */
public final class Home {
    private Home() {
    }

    /** MainActivity as the splash opens it, once the home tab has built its tabs. */
    public static MainActivity start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.getWindow().getDecorView().findViewWithTag("positive").performClick();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get();
        MainFragment home = of(main);
        TestServer.await(() -> home.indicatorAdapter.titleViews.size() > 0);
        // What the start opened on its own (the first-start default drama) is not the test's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            settle();
        }
        return main;
    }

    /** What the activity starts next, given up to 300 settle() steps. */
    public static Intent next(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            settle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    public static MainFragment of(MainActivity main) {
        return (MainFragment) main.getSupportFragmentManager().findFragmentByTag("MainFragment");
    }

    /** Swipes the home pager to a tab and hands back its page. */
    public static <T extends Fragment> T page(MainActivity main, int index, Class<T> type) {
        MainFragment home = of(main);
        home.viewPager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        }
        return null;
    }

    /** The clock moves on with real time, so the app's timers race its requests as on a device. */
    public static void settle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }
}
