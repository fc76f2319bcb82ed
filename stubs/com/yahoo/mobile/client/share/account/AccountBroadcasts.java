package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the sign-in SDK's account broadcasts (a sign-in service is not rebuilt): sends the intent. */
public final class AccountBroadcasts {
    private AccountBroadcasts() {
    }

    public static void send(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }
}
