/*
 * Eagerly builds one shared manager in its static initializer, together with a started background
 * HandlerThread and a k built from that manager.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.facebook.hermes.intl.k;
import com.yahoo.mobile.client.android.event.AnalyticsListener;

import kotlin.random.Random;

public final class YVideoSdkManager {

    public static final k sdkCallback;

    /**
     * Assigned only after sdkCallback, so while the k above is being constructed this field still
     * reads null.
     */
    public static final YVideoSdkManager INSTANCE;


    public static final String TAG;

    public boolean enabled;
    /** The SDK's component, which VideoSdkSetup builds: its feature manager tells when setup is done. */
    public com.yahoo.mobile.client.android.event.VideoSdkComponent b;
    public AnalyticsListener listener;

    static {
        YVideoSdkManager manager = new YVideoSdkManager();
        // Restates the default value of a new boolean field.
        manager.enabled = false;
        // The thread must be started before getLooper, which returns null for a thread that is not
        // running and otherwise blocks until its looper exists.
        HandlerThread thread = new HandlerThread("YVideoSDK Background", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        Looper looper = thread.getLooper();
        new Handler(looper);
        sdkCallback = new k(manager, 25);
        INSTANCE = manager;
        // getSimpleName yields "YVideoSdkManager", without the package prefix.
        TAG = YVideoSdkManager.class.getSimpleName();
        Random.Default random = Random.Default;
    }
}
