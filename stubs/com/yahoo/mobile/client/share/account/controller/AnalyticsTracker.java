package com.yahoo.mobile.client.share.account.controller;

import android.content.Context;

import com.quatador.mobile.platform.phoenix.core.Analytics;
import com.yahoo.mobile.client.share.account.analytics.AnalyticsParams;

import java.util.Locale;

/**
 * Stand-in for the sign-in SDK's screen tracker (a sign-in service is not rebuilt): a shown screen
 * or an event goes, with its parameters, to the built sign-in SDK's event log.
 */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void logScreen(String screenName, AnalyticsParams params) {
        Analytics.getInstance().logEvent(screenName, params);
    }

    public static void logScreenWithParams(String screenName, AnalyticsParams params) {
        logScreen(screenName, params);
    }

    public static void logScreen(String screenName) {
        logScreen(screenName, null);
    }

    public static void logEvent(String event, boolean userInteraction, AnalyticsParams params) {
        track(event, userInteraction, params);
    }

    public static void trackEvent(String event, AnalyticsParams params) {
        track(event, false, params);
    }

    /** The name that an account's pages show: its display name, else its user name. */
    public static String getDisplayName(com.yahoo.mobile.client.share.account.Account account) {
        String name = account.getDisplayName();
        return name == null || name.isEmpty() ? account.getUsername() : name;
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's name, as the launcher shows it. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The locale that the sign-in pages are shown in. */
    public static final class LocaleConfig {
        private static Locale locale = Locale.getDefault();

        private LocaleConfig() {
        }

        public static void setLocale(Locale value) {
            locale = value;
        }

        public static Locale getLocale() {
            return locale;
        }
    }

    public static void track(String event) {
        Analytics.getInstance().logEvent(event, null);
    }

    /** An event; whether the user caused it is not kept by the event log. */
    public static void track(String event, boolean userInteraction, AnalyticsParams params) {
        Analytics.getInstance().logEvent(event, params);
    }
}
