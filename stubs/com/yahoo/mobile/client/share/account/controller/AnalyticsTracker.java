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
