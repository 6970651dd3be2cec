package com.zenvorio.qingcheng;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;

import localserver.LocalServer;
import shared.kit.base.net.request.NetConfig;

/**
 * The app's start as a user makes it, against the local server: QCApplication, SplashActivity with the
 * privacy consent agreed, the start-up requests, then MainActivity. Prints the texts the screen shows
 * and saves it as target/start.png. Run it with
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    // Named, not imported: the test sources compile while these are still left out of the build.
    private static final String SPLASH = "com.zenvorio.qingcheng.splash.SplashActivity";
    private static final String MAIN = "com.zenvorio.qingcheng.MainActivity";
    private static LocalServer server;
    private static boolean urlsRouted;

    /** Runs before the Application is created, so the app's first request already goes local. */
    @BeforeClass
    public static void startServer() throws IOException {
        server = TestServer.start();
        routeUrlConnections();
    }

    /**
     * Libraries that open URLConnections themselves (Glide's image loads, the Umeng SDK) are sent to the
     * local server too; the JVM takes this factory once.
     */
    private static synchronized void routeUrlConnections() throws IOException {
        if (urlsRouted) return;
        URL base = new URL("http://127.0.0.1/");
        URLStreamHandler local = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                // The context URL lends the JDK's own http handler.
                return new URL(base, NetConfig.local(u.toString())).openConnection();
            }
        };
        URL.setURLStreamHandlerFactory(p -> "http".equals(p) || "https".equals(p) ? local : null);
        urlsRouted = true;
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity current = Robolectric.buildActivity(activityClass(SPLASH), launch).setup().get();
        System.out.println("[start] " + current.getClass().getName());
        try {
            settle(1000);
            Dialog consent = ShadowDialog.getLatestDialog();
            View agree = consent == null ? null : findText(consent.getWindow().getDecorView(), "同意");
            System.out.println("[start] privacy dialog: " + (agree != null ? "agree" : "not shown"));
            if (agree != null) {
                printTexts(consent.getWindow().getDecorView(), "dialog");
                agree.performClick();
            }
            // Splash: start-up requests, timers, the splash ad; each started activity is followed.
            for (int ms = 0; ms < 30_000 && !isMain(current); ms += 100) {
                settle(100);
                current = follow(current);
            }
            if (isMain(current)) {
                // The tabs' first requests and the checks MainPresenter starts.
                for (int ms = 0; ms < 5_000; ms += 100) {
                    settle(100);
                    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    if (next != null) System.out.println("[start] MainActivity started " + next);
                }
            }
        } finally {
            // What the screen shows at the end, also when the start broke off on the way.
            System.out.println("[start] requests: " + server.requests);
            try {
                System.out.println("[start] screen of " + current.getClass().getName() + ":");
                printTexts(current.getWindow().getDecorView(), "screen");
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing()) printTexts(d.getWindow().getDecorView(), "dialog");
                }
                savePng(current, new File("target/start.png"));
            } catch (RuntimeException | IOException e) {
                System.out.println("[start] cannot show the screen: " + e);
            }
        }
        assertTrue("the start did not reach MainActivity", isMain(current));
    }

    private static boolean isMain(Activity activity) {
        return activity.getClass().getName().equals(MAIN);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(name);
    }

    /**
     * Lets the main looper run what is due while the IO threads work, the clock moving on by ms at
     * about the pace of real time, so timers and requests race as they would on a device.
     */
    private static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 25) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /** Starts the activity the current one asked for, as the system would. */
    private static Activity follow(Activity current) throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return current;
        System.out.println("[start] " + current.getClass().getSimpleName() + " -> " + next.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View v, String where) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = "";
            try {
                if (v.getId() != View.NO_ID) id = "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                // An id made in code has no name.
            }
            System.out.println("[" + where + "] " + v.getClass().getSimpleName() + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), where);
        }
    }

    private static void savePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
