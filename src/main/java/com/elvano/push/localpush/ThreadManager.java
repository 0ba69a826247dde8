package com.elvano.push.localpush;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the alarm work off the main thread, one task at a time.
 */
public class ThreadManager {
    private static final ThreadManager sInstance = new ThreadManager();

    /**
     * One thread runs alarm tasks in submission order, and they never overlap.
     */
    private final ExecutorService mAlarmExecutor = Executors.newSingleThreadExecutor();

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return sInstance;
    }

    public void executeAlarm(Runnable runnable) {
        mAlarmExecutor.execute(runnable);
    }
}
