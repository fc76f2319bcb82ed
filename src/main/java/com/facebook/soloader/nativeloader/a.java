package com.facebook.soloader.nativeloader;

import android.os.Handler;

/**
 * The app's own helpers that the shrinker merged into one class in SoLoader's package (no
 * SoLoader artifact holds it): B hands a task to a handler's queue, q names
 * an object's log tag.
 */
public final class a {
    private a() {
    }

    /** The log tag of an object: its class's simple name. */
    public static String q(Object owner) {
        return owner.getClass().getSimpleName();
    }

    public static void B(Handler handler, Runnable task) {
        handler.post(task);
    }
}
