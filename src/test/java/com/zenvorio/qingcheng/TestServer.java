package com.zenvorio.qingcheng;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.data.conf.AppInfoConfig;
import app.data.conf.UserSetting;
import app.main.SdkInitializer;
import app.service.ServiceLocator;
import localserver.LocalServer;

/**
 * The local server for the tests, a wait that runs the main looper while the app's IO threads work, and the
 * privacy consent as an earlier launch left it.
 */
public final class TestServer {
    private static LocalServer server;

    private TestServer() {
    }

    /** Starts the server once per JVM and points the app's hosts at it (before the Application is made). */
    public static synchronized LocalServer start() throws IOException {
        if (server == null) {
            server = LocalServer.start(0);
            System.setProperty("qc.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds (a loaded machine is slow). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < end) {
            // Task by task rather than idle(), so a task that posts itself again at once cannot hold the wait past its bound.
            while (!main.isIdle() && System.currentTimeMillis() < end) main.runOneTask();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The privacy terms agreed (on an earlier launch or the splash this test skips): the SDKs are started. */
    public static void agreed() {
        ServiceLocator.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        SdkInitializer.initSdk(RuntimeEnvironment.getApplication());
    }

    /** A launch after the first: agreed(), and the first-start drama is no longer opened. */
    public static void launchedBefore() {
        agreed();
        ServiceLocator.INSTANCE.get(AppInfoConfig.class).setFirstStart(false);
    }

    /** Undoes agreed(): the store outlives a test in the same run, and the start tests expect a fresh install. */
    public static void freshInstall() {
        ServiceLocator.INSTANCE.get(UserSetting.class).setPrivacyAgreement(false);
    }

    /** agreed() before each test and freshInstall() after it, as a rule. */
    public static TestRule consent() {
        return new ExternalResource() {
            @Override
            protected void before() {
                agreed();
            }

            @Override
            protected void after() {
                freshInstall();
            }
        };
    }
}
