/*
 * Forwards activity lifecycle callbacks to YCrashContextHelper.sendActivityLifecycleUpdate as
 * LifecycleEvent values. Each call uses the helper given at construction, and the activity itself
 * is never passed on.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Passes activity starts, resumes, pauses and stops on as lifecycle events. */
final class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Every forwarded event is sent with this helper through the static send method.
     */
    private final YCrashContextHelper helper;

    ActivityLifecycleCallbacks(YCrashContextHelper helper) {
        this.helper = helper;
    }

    /**
     * Created, save-state and destroyed carry no event, so the helper hears only start, resume,
     * pause and stop, in the order the system calls them.
     */
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {
        YCrashContextHelper.sendActivityLifecycleUpdate(helper, YCrashContextHelper.LifecycleEvent.STARTED);
    }
    @Override public void onActivityResumed(Activity activity) {
        YCrashContextHelper.sendActivityLifecycleUpdate(helper, YCrashContextHelper.LifecycleEvent.RESUMED);
    }
    @Override public void onActivityPaused(Activity activity) {
        YCrashContextHelper.sendActivityLifecycleUpdate(helper, YCrashContextHelper.LifecycleEvent.PAUSED);
    }
    @Override public void onActivityStopped(Activity activity) {
        YCrashContextHelper.sendActivityLifecycleUpdate(helper, YCrashContextHelper.LifecycleEvent.STOPPED);
    }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
