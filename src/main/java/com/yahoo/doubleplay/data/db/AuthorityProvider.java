package com.yahoo.doubleplay.data.db;

import android.content.Context;

/** The authority of the stream's content provider: the host application's own, one an app. */
public final class AuthorityProvider {

    private AuthorityProvider() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".doubleplay.provider.StreamProvider";
    }
}
