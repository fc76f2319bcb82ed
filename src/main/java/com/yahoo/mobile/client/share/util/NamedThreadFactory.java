/*
 * Creates threads named namePrefix plus a dash and a running number, each with a
 * PoolThreadExceptionHandler attached for uncaught exceptions.
 */
package com.yahoo.mobile.client.share.util;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public int threadCounter;
    public String namePrefix;

    @Override
    public final Thread newThread(Runnable runnable) {
        // Uses the value from before the increment: with counter 0 and prefix pool, the first
        // thread is pool-0 and the next is pool-1.
        int i2 = this.threadCounter;
        this.threadCounter = i2 + 1;
        Thread thread = new Thread(runnable, this.namePrefix + "-" + i2);
        thread.setUncaughtExceptionHandler(new com.datadog.trace.util.PoolThreadExceptionHandler());
        return thread;
    }
}
