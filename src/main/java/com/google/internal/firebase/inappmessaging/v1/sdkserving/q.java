package com.google.internal.firebase.inappmessaging.v1.sdkserving;

import android.util.Log;

/**
 * The app's shrunk static holder under this name: {@code b_4} is the analytics SDK's log level,
 * an android.util.Log priority; messages below it are not written to logcat.
 */
public final class q {
    private q() {}

    public static int b_4 = Log.WARN;
}
