package com.bumptech.glide.load.engine;

import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

/**
 * The app's own Runnable wrapper (the shrinker placed it in this package): runs a task handed to
 * ThreadPoolExecutorSingleton.
 */
public final class a implements Runnable {
    public final ThreadPoolExecutorSingleton owner;
    public final Runnable task;

    public a(ThreadPoolExecutorSingleton owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }
}
