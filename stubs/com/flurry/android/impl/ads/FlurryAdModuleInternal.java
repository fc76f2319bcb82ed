// Stand-in for the Flurry ads SDK's module (com.flurry.android.impl.ads; not served, see README).
// The SDK's start inside the analytics agent is not rebuilt: the module is there once asked for, takes
// the application context from the first ad view it is given, and runs work on the main thread or on
// its one background thread.
package com.flurry.android.impl.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class FlurryAdModuleInternal {
    private static FlurryAdModuleInternal sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Handler mBackgroundHandler;
    private volatile Context mApplicationContext;

    private FlurryAdModuleInternal() {
        HandlerThread thread = new HandlerThread("FlurryAdModule");
        thread.start();
        mBackgroundHandler = new Handler(thread.getLooper());
    }

    public static synchronized FlurryAdModuleInternal getInstance() {
        if (sInstance == null) {
            sInstance = new FlurryAdModuleInternal();
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    /** Keeps the application context of [context] (the first one given stays). */
    public void setApplicationContext(Context context) {
        if (mApplicationContext == null && context != null) {
            mApplicationContext = context.getApplicationContext();
        }
    }

    public void postOnMainHandler(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void postOnBackgroundHandler(Runnable runnable) {
        mBackgroundHandler.post(runnable);
    }
}
