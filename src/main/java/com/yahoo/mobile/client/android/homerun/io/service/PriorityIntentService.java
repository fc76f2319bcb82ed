package com.yahoo.mobile.client.android.homerun.io.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An intent service whose intents all of its kind share one worker thread: the intent of the
 * service with the higher {@link #getPriority()} is handled first, intents of equal priority in
 * the order they came. Each handled intent stops its start; the worker ends when idle.
 */
public abstract class PriorityIntentService extends Service {
    private static final AtomicLong ORDER = new AtomicLong();
    private static final ThreadPoolExecutor WORKER = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    static {
        WORKER.allowCoreThreadTimeOut(true);
    }

    protected abstract void handleIntent(Intent intent);

    protected abstract int getPriority();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WORKER.execute(new Job(this, intent, startId));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static final class Job implements Runnable, Comparable<Job> {
        private final PriorityIntentService service;
        private final Intent intent;
        private final int startId;
        private final int priority;
        private final long order = ORDER.getAndIncrement();

        Job(PriorityIntentService service, Intent intent, int startId) {
            this.service = service;
            this.intent = intent;
            this.startId = startId;
            this.priority = service.getPriority();
        }

        @Override
        public void run() {
            try {
                service.handleIntent(intent);
            } finally {
                service.stopSelf(startId);
            }
        }

        @Override
        public int compareTo(Job other) {
            return priority != other.priority ? Integer.compare(other.priority, priority)
                    : Long.compare(order, other.order);
        }
    }
}
