package com.facebook.soloader.nativeloader;

import android.os.Handler;

/**
 * The app's own helpers that the shrinker merged into one class in SoLoader's package (no
 * SoLoader artifact holds it): B hands a task to a handler's queue.
 */
public final class a {
    private a() {
    }

    public static void B(Handler handler, Runnable task) {
        handler.post(task);
    }
}
