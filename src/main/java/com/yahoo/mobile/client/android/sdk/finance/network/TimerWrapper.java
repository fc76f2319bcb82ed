/*
 * Runs a task on a single-thread scheduler one shot at a time: each run is scheduled only after
 * the caller reports success or error. An error raises the error count and the delay that
 * BackoffManager gives for it; a success resets the count. Delays are in seconds, and the first
 * run starts at once.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TimerWrapper {
    private final BackoffManager backoffManager;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> scheduledFuture;
    private final Runnable taskToRun;
    private boolean isRunning;
    private int errorCount;
    private static int backoffMultiplier = 10;
    private static int maxRetries = 5;

    public TimerWrapper(Runnable task) {
        executor = Executors.newSingleThreadScheduledExecutor();
        isRunning = false;
        errorCount = 0;
        taskToRun = task;
        backoffManager = new BackoffManager(backoffMultiplier, maxRetries);
    }

    public synchronized void startTimer() {
        if (!isRunning) {
            // A shut-down executor rejects new tasks, so a restart after stopTimer needs a new
            // one.
            if (executor.isShutdown()) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            isRunning = true;
            runTask(0);
        }
    }

    public synchronized void stopTimer() {
        if (scheduledFuture != null) {
            // Passing false lets a run already in progress finish instead of interrupting it.
            scheduledFuture.cancel(false);
        }
        executor.shutdown();
        isRunning = false;
    }

    private synchronized void runTask(long delay) {
        // After stopTimer clears the flag, late success or error reports schedule nothing, which
        // also avoids scheduling on the shut-down executor.
        if (isRunning) {
            scheduledFuture = executor.schedule(taskToRun, delay, TimeUnit.SECONDS);
        }
    }

    public void updateTimerAfterSuccess() {
        if (isRunning) {
            errorCount = 0;
            runTask(backoffManager.getBackoffRate(errorCount));
        }
    }

    public void updateTimerAfterError() {
        if (isRunning) {
            errorCount++;
            runTask(backoffManager.getBackoffRate(errorCount));
        }
    }
}
