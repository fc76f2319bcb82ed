package com.dratemex.mobile.client.android;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a block on the main thread. When called on the main thread the block runs immediately;
 * when called on another thread the block is handed to the main thread's Handler.
 */
public abstract class MainThreadRunner {

    /**
     * Created at class load and bound to the main looper, so it can be used from any thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Run a block of code on the main thread. When calling from the main thread the block
     * runs immediately, otherwise it is handed to the main thread handler.
     *
     * @param safeRunnable This is the block of code that will be run on the main thread.
     */
    public static final void runOnMainThread(final SafeRunnable safeRunnable) {
        // Compares thread ids, so a call already on the main thread runs synchronously, before
        // this method returns.
        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            safeRunnable.run();
        } else {
            com.facebook.soloader.nativeloader.a.B(mainHandler, safeRunnable);
        }
    }
}
