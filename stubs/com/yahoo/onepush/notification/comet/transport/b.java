// Stand-in for the OnePush comet push SDK (no Maven artifact): the transport to the comet server,
// one a process (f, made under the lock e). With no server here it holds only its context.
package com.yahoo.onepush.notification.comet.transport;

import android.content.Context;

public final class b {
    public static final Object e = new Object();
    public static b f;
    public final Context context;

    public b(Context context) {
        this.context = context.getApplicationContext();
    }
}
