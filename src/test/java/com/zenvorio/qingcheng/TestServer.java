package com.zenvorio.qingcheng;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** The local server for the tests, and a wait that runs the main looper while the app's IO threads work. */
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
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
