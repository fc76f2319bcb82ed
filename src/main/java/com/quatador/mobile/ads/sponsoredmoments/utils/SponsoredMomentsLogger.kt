package com.quatador.mobile.ads.sponsoredmoments.utils

import android.content.Context
import android.util.Log

/**
 * The logger that the ads and video SDK classes write through: each level goes to android.util.Log
 * under the caller's tag.
 */
object SponsoredMomentsLogger {
    @JvmStatic fun log(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun d(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun debug(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun logDebug(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun logMessage(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun verbose(tag: String, msg: String) { Log.v(tag, msg) }
    @JvmStatic fun logVerbose(tag: String, msg: String) { Log.v(tag, msg) }
    @JvmStatic fun i(tag: String, msg: String) { Log.i(tag, msg) }
    @JvmStatic fun info(tag: String, msg: String) { Log.i(tag, msg) }
    @JvmStatic fun logInfo(tag: String, msg: String) { Log.i(tag, msg) }
    @JvmStatic fun w(tag: String, msg: String) { Log.w(tag, msg) }
    @JvmStatic @JvmOverloads fun warn(tag: String, msg: String, t: Throwable? = null) { Log.w(tag, msg, t) }
    @JvmStatic @JvmOverloads fun logWarning(tag: String, msg: String, t: Throwable? = null) { Log.w(tag, msg, t) }
    @JvmStatic @JvmOverloads fun error(tag: String, msg: String, t: Throwable? = null) { Log.e(tag, msg, t) }
    @JvmStatic @JvmOverloads fun logError(tag: String, msg: String, t: Throwable? = null) { Log.e(tag, msg, t) }

    /**
     * A partner value that the device carries for installed apps (the analytics' PartnerManager
     * reads the app's installation tracker and partner id): the system property under
     * `ro.csc.oath.` named by the prefix and key, where the tracker also reads the device's partner
     * id; null when unset or unreadable.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun readPartnerValue(context: Context, prefix: String, key: String): String? {
        return try {
            val value = Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java)
                .invoke(null, "ro.csc.oath.$prefix$key") as String?
            if (value.isNullOrEmpty()) null else value
        } catch (e: Exception) {
            null
        }
    }
}
