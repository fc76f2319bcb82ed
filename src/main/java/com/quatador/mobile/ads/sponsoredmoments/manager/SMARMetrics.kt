/*
 * Reports, in one analytics event, whether ARCore can be used on this device. getARMetricsInternal
 * checks that the ARCore class loads, then getARCoreAvailability polls ArCoreApk until the answer
 * is settled. It maps that answer to an ARCoreStatus and passes it, with the installed ARCore
 * version, to trackStatus, so pl1 always holds a status string and pl2 a version or marker.
 */
package com.quatador.mobile.ads.sponsoredmoments.manager

import android.content.Context
import android.content.pm.PackageManager
import com.google.ar.core.ArCoreApk
import com.quatador.mobile.ads.sponsoredmoments.analytics.TrackingUtil
import com.quatador.mobile.analytics.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.HashMap

internal object SMARMetrics {
    // Number of availability checks made in this process; it is never reset
    var retryCount = 0

    internal fun getARMetricsInternal(context: Context) {
        // Runs on the main dispatcher so getARCoreAvailability can suspend between polls without
        // blocking the caller.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Verifies that ArCoreApk can be loaded
                Class.forName("com.google.ar.core.ArCoreApk")
            } catch (exception: Exception) {
                exception.localizedMessage
                val status = ARCoreStatus.Unavailable
                status.status
                val paramsMap: HashMap<String, Any?> = HashMap()
                paramsMap["pl1"] = status.status
                paramsMap["pl2"] = "not-available"
                TrackingUtil.trackEvent(TrackingUtil.SMAdEvents.SPONSORED_MOMENTS_AR_SUPPORTED, Config.EventTrigger.UNCATEGORIZED, paramsMap)
                // Returning here means getARCoreAvailability is never reached, since ArCoreApk
                // cannot be used.
                return@launch
            }
            getARCoreAvailability(context)
        }
    }

    @Suppress("unused")
    internal suspend fun getARCoreAvailability(context: Context) {
        // The post-increment compares the old count: calls made while the count is 0 through 100
        // go on to check, so the 102nd call in the process reports not-available instead.
        if (retryCount++ > 100)
        {
            trackStatus(ARCoreStatus.Unavailable, "not-available")
            return
        }
        val apkAvailability = ArCoreApk.getInstance().checkAvailability(context)
        if (apkAvailability.isTransient) {
            // Availability is still being determined; check again after a short wait
            delay(200)
            getARCoreAvailability(context)
            return
        }

        // Not-installed and too-old both map to Installable; every other non-transient answer,
        // including an unsupported device, becomes Unavailable.
        val status = when (apkAvailability) {
            ArCoreApk.Availability.SUPPORTED_INSTALLED -> ARCoreStatus.Available
            ArCoreApk.Availability.SUPPORTED_NOT_INSTALLED,
            ArCoreApk.Availability.SUPPORTED_APK_TOO_OLD -> ARCoreStatus.Installable
            else -> ARCoreStatus.Unavailable
        }
        // If the ARCore package is absent, the version is reported as not-applicable.
        val versionName: String = try {
            val packageInfo = context.packageManager.getPackageInfo("com.google.ar.core", 0)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.toString()
            "not-applicable"
        }
        trackStatus(status, versionName)
    }

    @Suppress("unused")
    internal fun trackStatus(status: ARCoreStatus, code: String) {
        status.status
        val paramsMap: HashMap<String, Any?> = HashMap()
        paramsMap["pl1"] = status.status
        paramsMap["pl2"] = code
        TrackingUtil.trackEvent(TrackingUtil.SMAdEvents.SPONSORED_MOMENTS_AR_SUPPORTED, Config.EventTrigger.UNCATEGORIZED, paramsMap)
    }

    internal enum class ARCoreStatus(val status: String) {
        Available("available"),
        Unavailable("not-available"),
        Installable("installable");
    }
}
