package expo.modules.splashscreen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callback that MainActivity registers on Android 12 and 13 for its own
 * activity; it unregisters itself from the application when that activity is destroyed.
 */
public final class SplashActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity a;
    public final Application b;

    public SplashActivityCallbacks(Activity activity, Application application) {
        this.a = activity;
        this.b = application;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == a) {
            b.unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
