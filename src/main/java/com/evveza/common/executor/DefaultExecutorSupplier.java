package com.evveza.common.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The ad SDK's background pool; tasks run in the order they come. */
public class DefaultExecutorSupplier {
    private static final DefaultExecutorSupplier INSTANCE = new DefaultExecutorSupplier();
    private final ThreadPoolExecutor background;

    private DefaultExecutorSupplier() {
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        background = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        background.allowCoreThreadTimeOut(true);
    }

    public static DefaultExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor forBackgroundTasks() {
        return background;
    }
}
