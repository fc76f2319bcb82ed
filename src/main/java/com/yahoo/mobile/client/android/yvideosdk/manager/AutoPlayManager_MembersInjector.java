/*
 * Static setters that write each dependency straight into an auto-play manager's package-private
 * fields. Each setter touches one field, so the order of the calls does not matter, and the class
 * itself holds no state.
 */
package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.view.accessibility.AccessibilityManager;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;

/**
 * Sets the injected fields of an auto-play manager that the SDK component provides (the fields
 * are package-private, so the setters sit in the manager's package).
 */
public final class AutoPlayManager_MembersInjector {
    /**
     * The constructor is private, so the class serves only as a holder for its static setters.
     */
    private AutoPlayManager_MembersInjector() {
    }

    public static void injectAutoPlayManagerRegistry(AutoPlayManager<?> instance, AutoPlayManagerRegistry registry) {
        // This only assigns the field; nothing here adds the manager to the registry.
        instance.autoPlayManagerRegistry = registry;
    }

    public static void injectMSapiMediaItemDelegate(AutoPlayManager<?> instance, MediaItemDelegate delegate) {
        instance.mSapiMediaItemDelegate = delegate;
    }

    public static void injectMConnectivityManager(AutoPlayManager<?> instance, ConnectivityManager connectivityManager) {
        instance.mConnectivityManager = connectivityManager;
    }

    public static void injectAccessibilityManager(AutoPlayManager<?> instance, AccessibilityManager accessibilityManager) {
        instance.accessibilityManager = accessibilityManager;
    }

    public static void injectMDisplayManager(AutoPlayManager<?> instance, DisplayManager displayManager) {
        instance.mDisplayManager = displayManager;
    }
}
