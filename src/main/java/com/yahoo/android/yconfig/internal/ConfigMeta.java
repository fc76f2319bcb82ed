/*
 * Holds the device and app facts the config is tied to (version code, OS release, locale) along
 * with runtime flags, the refresh interval, two key sets and a retry timer. The constructor reads
 * the current values. saveMeta writes them to the "yconfig_meta" preferences. clearAll empties the
 * key sets, stops any pending retry and removes the stored entries, including "lastFetch", which
 * saveMeta does not write.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateUtils;

import com.yahoo.mobile.client.share.logging.YConfigLog;

import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;

/**
 * Stores meta information associated with the config such as the app
 * version, OS version and locale. For internal use only.
 */

public final class ConfigMeta {
    public final SharedPreferences prefs;
    public int appVersionCode = 0;
    public String osVersion = "";
    public String locale = "";
    /**
     * Guards retryTimer only; the two key sets are locked on themselves.
     */
    public final Object retryLock = new Object();
    public final HashSet<String> cachedKeys = new HashSet<String>();
    public final HashSet<String> pendingKeys = new HashSet<String>();
    public boolean enabled = true;
    public boolean debugEnabled;
    /**
     * Defaults to one hour.
     */
    public long refreshIntervalMillis = DateUtils.HOUR_IN_MILLIS;

    public Timer retryTimer;

    /**
     * Instantiates a new ConfigMeta object.
     *
     * @param appContext
     *            the application context
     */
    public ConfigMeta(Context appContext) {
        // MODE_MULTI_PROCESS asks Android to reload the preferences file when other processes
        // change it.
        prefs = appContext.getSharedPreferences("yconfig_meta",
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        // If the package lookup throws, the error is logged and all three fields keep their
        // defaults, because osVersion and locale are set after the lookup inside the same try.
        try {
            appVersionCode = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(), 0).versionCode;
            osVersion = Build.VERSION.RELEASE;
            locale = Locale.getDefault().toString();
        } catch (Exception e) {
            YConfigLog.errorWithException("YCONFIG",
                    e.getMessage(), e);
        }
    }

    /**
     * Calling it with no timer does nothing. The field is nulled after cancel because a cancelled
     * java.util.Timer can't accept new tasks, so a later retry must create a fresh one.
     */
    public void cancelRetry() {
        synchronized (retryLock) {
            if (retryTimer != null) {
                if (debugEnabled) {
                    YConfigLog.debug("YCONFIG", "Clear retry.");
                }
                retryTimer.cancel();
                retryTimer.purge();
                retryTimer = null;
            }
        }
    }

    public void clearAll() {
        final SharedPreferences prefs = this.prefs;
        if (debugEnabled) {
            YConfigLog.debug("YCONFIG", "Clear all ConfigMeta data.");
        }
        synchronized (cachedKeys) {
            cachedKeys.clear();
        }
        synchronized (pendingKeys) {
            pendingKeys.clear();
        }
        cancelRetry();
        if (prefs != null) {
            prefs.edit().remove("appVersion").apply();
        }
        if (prefs != null) {
            prefs.edit().remove("lastFetch").apply();
        }
        if (prefs != null) {
            prefs.edit().remove("osVersion").apply();
        }
        if (prefs != null) {
            prefs.edit().remove("locale").apply();
        }
    }

    /** Saves metadata to storage. */
    public void saveMeta() {
        final SharedPreferences prefs = this.prefs;
        if (prefs != null) {
            // Each put is applied through its own editor, so the three writes are queued
            // separately rather than committed as one edit.
            prefs.edit().putInt("appVersion", appVersionCode).apply();
            prefs.edit().putString("osVersion", osVersion).apply();
            prefs.edit().putString("locale", locale).apply();
        }
    }
}
