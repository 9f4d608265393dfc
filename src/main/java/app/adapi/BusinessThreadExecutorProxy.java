package app.adapi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on the main thread or on one shared background thread.
 */
public class BusinessThreadExecutorProxy {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ScheduledExecutorService ASYNC_EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    /**
     * Always posts, even when called on the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void runOnAsyncThread(Runnable runnable) {
        ASYNC_EXECUTOR.execute(runnable);
    }

    public static void runOnAsyncThread(Runnable runnable, long delayMs) {
        ASYNC_EXECUTOR.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }
}
