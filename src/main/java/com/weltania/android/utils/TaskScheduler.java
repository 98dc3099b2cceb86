package com.weltania.android.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Runs its task once, with false, a fixed delay after start() on the main thread.
 */
public class TaskScheduler {

    public static final long DELAY_MILLIS = 10_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable run;

    public TaskScheduler(Consumer<Boolean> task) {
        run = () -> task.accept(false);
    }

    public void start() {
        stop();
        handler.postDelayed(run, DELAY_MILLIS);
    }

    public void stop() {
        handler.removeCallbacks(run);
    }
}
