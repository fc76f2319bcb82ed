package com.bumptech.glide.load.engine;

import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

/**
 * The thread pool's Runnable wrapper: runs a task handed to
 * ThreadPoolExecutorSingleton.
 */
public final class PooledTask implements Runnable {
    public final ThreadPoolExecutorSingleton owner;
    public final Runnable task;

    public PooledTask(ThreadPoolExecutorSingleton owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }
}
