/*
 * Builds the parameter maps sent with privacy requests. The base parameters name the SDK and the
 * host app's package and version. The id parameters gather the Google Play advertising id, the
 * Android ID, the Amazon advertising id and a device bcookie. Each lookup swallows its own errors,
 * so a failed source only leaves its key out. getIdParams has side effects: it caches the bcookie
 * as "bid" and merges every collected pair into PrivacyAnalyticsManager.requestHeaders.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

import com.datadog.trace.logger.c
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import java.util.HashMap

internal object PrivacyIdentifiers {
    /**
     * The SDK name and version are fixed; appsrcv is "" whenever the app's version name cannot be
     * read.
     */
    fun getBaseParams(context: Context): HashMap<String, String> {
        val pairs = HashMap<String, String>()
        pairs["src"] = "androidprivacysdk"
        pairs["srcv"] = "4.56.1"
        pairs["appsrc"] = context.packageName
        pairs["appsrcv"] = getAppVersionName(context)
        return pairs
    }

    /**
     * Collects the id values for gpaid, andid, amzfaid and the bcookie, stores the bcookie
     * and seeds the shared request headers with them.
     *
     * @param context the context used to read the ids
     * @return the collected id values
     */
    fun getIdParams(context: Context): HashMap<String, String> {
        // Each id key is added only when its value is non-null, while bcookie is always present
        // and holds "" when the provider returns null.
        val pairs = HashMap<String, String>()
        val gpaid = getGooglePlayAdId(context)
        if (gpaid != null) {
            pairs["gpaid"] = gpaid
        }
        val andid = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Throwable) {
            c(24).F(context, "privacy_andid_error", e)
            null
        }
        if (andid != null) {
            pairs["andid"] = andid
        }
        val faid = getAmazonAdvertisingId(context)
        if (faid != null) {
            pairs["amzfaid"] = faid
        }
        val cookieInfo = com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(context)
        val bcookie = cookieInfo.getDeviceBid()

        pairs["bcookie"] = bcookie ?: ""

        // Store the bcookie as the cached "bid"
        CmpClient.putPrivacyString(context, "bid", bcookie)
        // putAll overwrites same-named headers; a key left out on this call, such as gpaid when it
        // is null, keeps whatever value an earlier call put there.
        PrivacyAnalyticsManager.requestHeaders.putAll(pairs)
        return pairs
    }

    fun getGooglePlayAdId(context: Context): String? {
        var gpaid: String? = null
        try {
            // The advertising id is queried only when Play services reports SUCCESS; otherwise
            // gpaid stays null without an error.
            if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                val adInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context)
                adInfo?.let {
                    gpaid = it.id
                    // A null or empty id is rejected, and so is any id that is only zeros and
                    // separators: "0000-00" strips to "" and becomes null.
                    if (gpaid?.isEmpty() != false || gpaid?.replace("0|[^a-zA-Z0-9]".toRegex(), "")!!.isEmpty()) {
                        gpaid = null
                    }
                }
            }
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Unlike the generic Throwable branch, the two Play services branches also hand the
            // exception's status code to the error object before D.
            PrivacyUtils.logError("privacy-id", "Error while getting gpaid", e)
            val err = c(24)
            err.u(e.toString())

            err.t(e.errorCode)

            err.D(context, "privacy_gpaid_error")
        } catch (e: GooglePlayServicesRepairableException) {
            PrivacyUtils.logError("privacy-id", "Error while getting gpaid", e)
            val err = c(24)
            err.u(e.toString())

            err.t(e.connectionStatusCode)

            err.D(context, "privacy_gpaid_error")
        } catch (e: Throwable) {
            PrivacyUtils.logError("privacy-id", "Error while getting gpaid", e)
            val err = c(24)
            err.u(e.toString())
            err.D(context, "privacy_gpaid_error")
        }
        return gpaid
    }

    fun getAmazonAdvertisingId(context: Context): String? {
        // Only devices whose manufacturer is Amazon (any case) are asked; every other device
        // returns null without touching the resolver.
        if (!Build.MANUFACTURER.equals("Amazon", ignoreCase = true)) {
            return null
        }

        val resolver = context.contentResolver ?: return null

        try {
            // Settings.Secure.getString returns null when the setting is absent, so a missing id
            // and a failed read both end as null.
            return Settings.Secure.getString(resolver, "advertising_id")
        } catch (e: Throwable) {
            val err = c(24)
            err.u(e.toString())
            err.D(context, "privacy_amzfaid_error")
        }
        return null
    }

    /**
     * Returns "" both when the package lookup throws and when versionName is null, so callers
     * never receive null.
     */
    fun getAppVersionName(context: Context): String {
        var versionName: String? = null
        try {
            val packageName = context.packageName
            val info: PackageInfo
            // API 33 and later use the PackageInfoFlags overload, older versions the deprecated
            // int overload; both request no extra flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                info = context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(0L),
                )
            } else {
                @Suppress("DEPRECATION")
                info = context.packageManager.getPackageInfo(packageName, 0)
            }
            versionName = info.versionName
        } catch (err: Throwable) {
            PrivacyUtils.logError("privacy-id", "getApplicationVersionName: error", err)
            return ""
        }
        return versionName ?: ""
    }
}
