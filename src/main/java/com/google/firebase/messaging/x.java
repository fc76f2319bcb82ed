package com.google.firebase.messaging;

import android.content.Intent;

/**
 * Under the shrunk name that the dispatch class {@code inappmessaging.r} calls: the ends of
 * firebase-messaging's service work, whose members are package-private in the library. A wakeful
 * intent's work is done ({@link #b}) or a request bound to the messaging service is done
 * ({@link #a}).
 */
public final class x {
    private x() {}

    /** Releases the wake lock that the intent was started with. */
    public static void b(Intent intent) {
        WakeLockHolder.completeWakefulIntent(intent);
    }

    /** Completes the bound request's task. */
    public static void a(Object bindRequest) {
        ((WithinAppServiceConnection.BindRequest) bindRequest).finish();
    }
}
