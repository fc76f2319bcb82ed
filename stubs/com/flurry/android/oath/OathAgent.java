// Stand-in for Flurry's Oath agent (not in the served Flurry analytics artifact), called members
// only: starting a session at once hands on to the served FlurryAgent.
package com.flurry.android.oath;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public final class OathAgent {
    private OathAgent() {}

    public static void startSessionImmediately(Context context, String flurryKey) {
        if (!FlurryAgent.isSessionActive()) {
            new FlurryAgent.Builder().build(context, flurryKey);
            FlurryAgent.onStartSession(context);
        }
    }
}
