package com.google.android.gms.internal.pal;

import android.util.Log;

/** A shrunk helper class in a library package; only the app's error-log member is here. */
public final class a {
    private a() {}

    /** Logs the message begun in the builder, ended with the throwable, under the tag. */
    public static void p(Throwable throwable, StringBuilder message, String tag) {
        message.append(throwable);
        Log.e(tag, message.toString());
    }
}
