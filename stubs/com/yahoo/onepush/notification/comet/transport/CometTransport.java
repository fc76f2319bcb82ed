// Stand-in for the OnePush comet push SDK (no Maven artifact): the transport to the comet server,
// one a process (f, made under the lock e). With no server here it holds only its context.
package com.yahoo.onepush.notification.comet.transport;

import android.content.Context;

public final class CometTransport {
    public static final Object e = new Object();
    public static CometTransport f;
    public final Context context;

    public CometTransport(Context context) {
        this.context = context.getApplicationContext();
    }
}
