/*
 * Provides one shared pool for HttpStreamRequest work, created on first getInstance and discarded
 * by destroyInstance. Threads start at zero and grow to at most five, each ending after five idle
 * seconds. Waiting requests sit in a priority queue ordered by PriorityComparator, not by arrival
 * order.
 */
package com.flurry.android.impl.ads.core.network;

import com.flurry.android.impl.ads.core.executor.PriorityComparator;
import com.flurry.android.impl.ads.core.executor.TrackedThreadPoolExecutor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class HttpRequestManager extends TrackedThreadPoolExecutor<HttpStreamRequest> {
    /**
     * Initial capacity of the request queue.
     */
    protected static final int INITIAL_QUEUE_CAPACITY = 11;
    /**
     * Max number of threads to allow for requests processing
     */
    protected static final int MAX_THREAD_COUNT = 5;
    /**
     * TTL for idle threads
     */
    protected static final int KEEP_ALIVE_TIME_MS = 5000;

    private static HttpRequestManager sInstance;

    /**
     * Synchronized so concurrent first calls cannot create two pools.
     */
    public static synchronized HttpRequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpRequestManager();
        }

        return sInstance;
    }

    /**
     * Cancels the old pool's work before dropping it; a later getInstance then builds a fresh
     * pool.
     */
    public static synchronized void destroyInstance() {
        if (sInstance != null) {
            sInstance.cancelAll();
        }
        sInstance = null;
    }

    public HttpRequestManager() {
        super(HttpRequestManager.class.getName(), 0, MAX_THREAD_COUNT,
                KEEP_ALIVE_TIME_MS, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(INITIAL_QUEUE_CAPACITY,
                        new PriorityComparator()));
    }

}
