package com.quatador.mobile.ads.sponsoredmoments.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig
import java.net.HttpCookie

fun View.findViewSafely(resId: Int, tag: String?): View? =
    try {
        this.findViewById<View>(resId)
    } catch (exception: Exception) {
        // Looking up the entry name can throw for an unknown id, and that exception escapes this
        // catch.
        Log.e(tag, "Exception when findViewById for ${this.context.resources.getResourceEntryName(resId)} with message $exception")
        null
    }

val logTag: String? = AdUtils::class.simpleName

@Volatile
var cachedParam: String = ""

/**
 * Finds Activity object from contextWrapper.
 * @param context
 *  The context to find Activity from.
 * @return Returns the Activity or null.
 */
fun getActivity(context: Context?): Activity? {
    if (context is Activity) {
        return context
    }

    // Walks baseContext links until an Activity appears; a context that is neither an Activity nor
    // a wrapper ends the walk with null.
    if (context !is ContextWrapper) {
        return null
    }

    return getActivity(context.baseContext)
}

fun cookieToHeader(cookie: HttpCookie): String {
    // The value is not quoted or escaped, and the trailing ";" lets several results be joined into
    // one Cookie header.
    return "${cookie.name}=${cookie.value};"
}

fun isDarkMode(context: Context, adFetchConfig: AdFetchConfig?): Boolean {
    // A non-null consentState from the config overrides the night-mode setting entirely.
    adFetchConfig?.consentState?.let { return it }
    when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> {
            return true
        }

        // Only in these modes does the current configuration decide; MODE_NIGHT_NO and other modes
        // give false.
        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED -> {
            val currentNightMode =
                context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            return currentNightMode == Configuration.UI_MODE_NIGHT_YES
        }

        else -> {
            return false
        }
    }
}

fun isRunningTest(): Boolean {
    return try {
        val classPath = System.getProperty("java.class.path") ?: ""
        // These are heuristics on the class path and system properties; any path containing a test
        // folder counts as a test run.
        classPath.contains("junit") || 
        System.getProperty("robolectric") != null || 
        System.getProperty("android.test.runner") != null ||
        classPath.contains("/test/") || classPath.contains("\\test\\") ||
        classPath.contains("/test-classes/") || classPath.contains("\\test-classes\\")
    } catch (e: Exception) {
        false
    }
}

class AdUtils private constructor()
