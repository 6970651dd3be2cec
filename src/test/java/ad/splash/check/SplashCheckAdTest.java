package ad.splash.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.TestServer;
import com.zenvorio.qingcheng.splash.HotSplashActivity;
import com.zenvorio.qingcheng.splash.SplashActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServer;

/** A2: the cold splash shows the site-1 ad in the splash screen, then opens MainActivity; the hot splash closes after its ad. */
@RunWith(RobolectricTestRunner.class)
public class SplashCheckAdTest {
    private static LocalServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Rule
    public final TestRule consent = TestServer.consent();

    @Test
    public void coldSplashShowsAdThenMain() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertTrue(await(() -> shown() && hasCard(splash.getWindow().getDecorView())));
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void hotSplashClosesAfterAd() throws Exception {
        ActivityController<HotSplashActivity> controller = Robolectric.buildActivity(HotSplashActivity.class).setup();
        HotSplashActivity hot = controller.get();
        assertTrue(await(SplashCheckAdTest::shown));
        assertTrue(await(hot::isFinishing));
        controller.destroy();
    }

    /** The site-1 ad was reported shown to the server. */
    private static boolean shown() {
        return server.reports.stream().anyMatch(r -> r.startsWith("/app/notify/v3/show/create") && r.contains("\"siteId\":\"1\""));
    }

    /** The splash frame (a CardView) the ad was put in. */
    private static boolean hasCard(View view) {
        if (view instanceof CardView) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasCard(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Runs the main looper with the clock moving on with real time (the splash races its timers against the server), at most 15 s. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return false;
    }
}
