// Stand-in for the OnePush comet push SDK (no Maven artifact): counts the app's started screens,
// so the SDK knows whether the app is in front.
package com.yahoo.onepush.notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    static int started;

    public static boolean isForeground() {
        return started > 0;
    }

    @Override public void onActivityStarted(Activity activity) { started++; }
    @Override public void onActivityStopped(Activity activity) { started = Math.max(0, started - 1); }
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
