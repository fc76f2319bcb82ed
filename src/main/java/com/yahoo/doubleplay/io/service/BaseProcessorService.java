package com.yahoo.doubleplay.io.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yahoo.doubleplay.io.handler.ActionHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A started service that handles each intent off the main thread, on as many threads as
 * {@link #getThreadCount()} gives, and stops itself when the last intent started is handled.
 */
public abstract class BaseProcessorService extends Service {
    private ExecutorService executor;

    protected abstract void onHandleIntent(Intent intent);

    protected abstract int getThreadCount();

    protected abstract ActionHandler createHandler(String action);

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newFixedThreadPool(getThreadCount());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onHandleIntent(intent);
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
