package com.yahoo.mobile.client.share.util;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public final class HandlerUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private HandlerUtil() {
    }

    /** Runs {@code runnable} on the main thread after the work already queued there. */
    public static boolean post(Runnable runnable) {
        return MAIN_HANDLER.post(runnable);
    }

    /** Runs {@code runnable} at once on the main thread, or posts it there from another thread. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
