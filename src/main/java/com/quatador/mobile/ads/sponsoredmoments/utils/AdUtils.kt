package com.quatador.mobile.ads.sponsoredmoments.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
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

class AdUtils private constructor() {
    companion object {
        private val beaconClient by lazy { OkHttpClient() }

        /** A context that views can still be built with: not null, and not of a finishing or destroyed activity. */
        @JvmStatic
        fun isValidContext(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            val activity = getActivity(context) ?: return true
            return !activity.isFinishing && !activity.isDestroyed
        }

        @JvmStatic
        fun isContextValid(context: Context?): Boolean = isValidContext(context)

        @JvmStatic
        fun getDisplayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics

        /** A tablet: a screen whose smallest width is at least 600dp (the fetch options are only passed along). */
        @JvmStatic
        fun isTablet(context: Context?, options: Any?): Boolean =
            context != null && context.resources.configuration.smallestScreenWidthDp >= 600

        /** The web view's default user agent, else the system's http agent, else empty. */
        @JvmStatic
        fun getUserAgent(context: Context?): String {
            try {
                if (context != null) {
                    WebSettings.getDefaultUserAgent(context)?.let { return it }
                }
            } catch (e: Exception) {
                Log.d(logTag, "Failed to get default user agent", e)
            }
            return System.getProperty("http.agent") ?: ""
        }

        /** Sends a tracking beacon (a GET of the url) in the background; its answer is not read. */
        @JvmStatic
        fun fireBeacon(url: String?, userAgent: String?) {
            if (url.isNullOrEmpty()) {
                return
            }
            val request = try {
                Request.Builder().url(url).header("User-Agent", userAgent ?: "").build()
            } catch (e: IllegalArgumentException) {
                Log.w(logTag, "Invalid beacon url: $url")
                return
            }
            beaconClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.w(logTag, "Beacon failed: ${e.message}")
                }

                override fun onResponse(call: Call, response: Response) {
                    response.close()
                }
            })
        }

        @JvmStatic
        fun getDefaultRequestOptions(): RequestOptions = RequestOptions()

        /** Whether a GAM native ad needs the default image: it has no media of its own. */
        @JvmStatic
        fun shouldUseDefaultNativeAdImage(nativeAd: com.google.android.gms.ads.nativead.NativeAd?): Boolean =
            nativeAd?.mediaContent == null

        /** Whether a Flurry native ad unit needs the default image: like a native ad, it has no media (video). */
        @JvmStatic
        fun shouldUseDefaultAdUnitImage(adUnit: com.flurry.android.internal.YahooNativeAdUnit?): Boolean =
            adUnit?.isVideoAd != true

        /** The card image of a Flurry native ad unit: its video's pre-play image (null without one). */
        @JvmStatic
        fun getAdUnitImageUrl(adUnit: com.flurry.android.internal.YahooNativeAdUnit?): String? =
            adUnit?.videoSection?.prePlayUrl?.toString()

        /** The drawable as a square of the dimension's size (bounds set, as compound drawables need). */
        @JvmStatic
        fun getSizedDrawable(context: Context, drawableRes: Int, dimenRes: Int): Drawable? {
            val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return null
            val size = context.resources.getDimensionPixelSize(dimenRes)
            drawable.setBounds(0, 0, size, size)
            return drawable
        }

        /** The drawable scaled to the dimension's height, its width in proportion. */
        @JvmStatic
        fun getScaledDrawable(context: Context, drawableRes: Int, dimenRes: Int): Drawable {
            val drawable = requireNotNull(ContextCompat.getDrawable(context, drawableRes))
            val height = context.resources.getDimensionPixelSize(dimenRes)
            val intrinsicHeight = drawable.intrinsicHeight
            val width = if (intrinsicHeight > 0) drawable.intrinsicWidth * height / intrinsicHeight else height
            drawable.setBounds(0, 0, width, height)
            return drawable
        }
    }
}
