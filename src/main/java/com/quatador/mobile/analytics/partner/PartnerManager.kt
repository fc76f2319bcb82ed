package com.quatador.mobile.analytics.partner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.exoplayer2.video.c
import com.google.android.gms.measurement.internal.z
import com.google.internal.firebase.inappmessaging.v1.sdkserving.q
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.quatador.mobile.analytics.Config.LogLevel

/**
 * All partner values are computed once in init; a null context yields false and null results
 * instead of throwing.
 */
class PartnerManager(context: Context?, logLevel: LogLevel = LogLevel.NONE) {
    private val TAG = "PartnerManager"
    /**
     * return true if an app is pre-installed, false otherwise
     */
    val isPreInstalled: Boolean

    /**
     * Set from the constructor argument before the three extract calls, so their debug logging
     * honours it.
     */
    private var logLevel: LogLevel = logLevel

    /**
     * If this app has been installed thanks to a partner, the partner installation tracker
     * will be returned, otherwise null.
     *
     * @return the partner installation tracker or null if not.
     */
    val installationPartner: String?

    /**
     * return the partner information associated with an app.
     */
    val partnerInfo: c?

    private var installReferrer: String? = null

    private var broadcastManager: LocalBroadcastManager? = null
    private var referrerFilter: IntentFilter? = null

    /**
     * Order matters: isPreInstalledApp and the tracker lookup read logLevel, which is already
     * set from the constructor argument here.
     */
    init {
        // run and store results
        isPreInstalled = isPreInstalledApp(context)

        // run and store results
        installationPartner = extractPartnerInstallationTracker(context)

        // run and store results
        partnerInfo = extractPartnerInfo(context)

        // assign passed in values
        this.logLevel = logLevel

        // attempt to read install referrer data stored in a shared preference
        var referer: SharedPreferences? = null
        // Reading through the application context keeps the preference lookup independent of the
        // caller's lifetime.
        if (context != null && context.applicationContext != null) {
            referer = context.applicationContext.getSharedPreferences(INSTALL_REFERRER_RECEIVED_FILE, Context.MODE_PRIVATE)
        }

        // A missing file or key leaves installReferrer null, which triggers the broadcast
        // registration below.
        installReferrer = if (referer == null) null else referer.getString(INSTALL_REFERRER, null)

        // If no install referrer has been stored yet, register to receive the broadcast manually.
        if (context != null && context.applicationContext != null && installReferrer.isNullOrBlank()) {
            // Registration happens only when no referrer is stored yet; the receiver unregisters
            // itself once the referrer arrives.
            broadcastManager = LocalBroadcastManager.getInstance(context)
            referrerFilter = IntentFilter().apply { addAction(ACTION_INSTALL_REFERRER_RECEIVED) }

            // Local copy so the nullable property can be used without a smart-cast problem.
            val broadcastManager = broadcastManager
            broadcastManager?.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Overwrites installReferrer with the broadcast extra, which may itself be
                    // null.
                    installReferrer = intent.getStringExtra(INSTALL_REFERRER)
                    broadcastManager?.unregisterReceiver(this)
                }
            }, referrerFilter!!)
        }
    }

    /**
     * Method to check if an application is pre-installed
     *
     * @param aContext an Android context.
     * @return true if the application is pre-installed, false otherwise.
     */
    private fun isPreInstalledApp(aContext: Context?): Boolean {
        // check if context variable can be used
        if (aContext == null) {
            if (q.b_4 <= 6) {
                Log.e(TAG, "Can not get the context.")
            }
            return false
        }

        // check if packageManager variable can be used
        val packageManager = aContext.packageManager
        if (packageManager == null) {
            if (q.b_4 <= 6) {
                Log.e(TAG, "Can not get the packageManager from the context.")
            }
            return false
        }
        val packageName = aContext.packageName
        if (packageName == null) {
            if (q.b_4 <= 6) {
                Log.e(TAG, "Can not get the package name of the current application.")
            }
            return false
        }
        // Both system and updated-system flags count as pre-installed.
        var pre_installed = false
        try {
            // get the packageinfo
            val packageinfo = packageManager.getApplicationInfo(packageName, 0)
            // check the result of the AND with system_app
            if (packageinfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                pre_installed = true
                // check the result of the AND updated_system_app
            } else if (packageinfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0) {
                pre_installed = true
            }
            if (logLevel.level >= LogLevel.BASIC.level) {
                val msg = "Is $packageName pre-installed ? : $pre_installed"
                if (q.b_4 <= 3) {
                    Log.d(TAG, msg)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            if (q.b_4 <= 6) {
                Log.e(TAG, "Can not access the package information of the current application.", e)
            }
            // A missing package is treated as not pre-installed.
            return false
        }
        return pre_installed
    }

    /**
     * Method to check if an application is installed thanks to a partner
     *
     * @param aContext an Android context.
     * @return the partner installation tracker, or null if the application is not installed thanks to a partner.
     */
    private fun extractPartnerInstallationTracker(aContext: Context?): String? {
        // check if context variable can be used
        if (aContext == null) {
            if (q.b_4 <= 6) {
                Log.e(TAG, "Can not get the context.")
            }
            return null
        }
        val packageName = aContext.packageName
        if (packageName == null) {
            if (q.b_4 <= 6) {
                Log.e(TAG, "Can not get the package name of the current application.")
            }
            return null
        }
        // Returns null when the app was not installed via a partner.
        val tracker = SponsoredMomentsLogger.readPartnerValue(aContext, "installation.", packageName)
        if (logLevel.level >= LogLevel.BASIC.level) {
            val msg = "Is $packageName installed thanks to a partner ? : " + if (tracker != null) "yes ($tracker)" else "no"
            if (q.b_4 <= 3) {
                Log.d(TAG, msg)
            }
        }
        return tracker
    }

    /**
     * Method to get the partner information associated with an application
     *
     * @param aContext an Android context.
     * @return the partner information associated with an application.
     */
    private fun extractPartnerInfo(aContext: Context?): c? {
        // check if context variable can be used
        if (aContext == null) {
            if (q.b_4 <= 6) {
                Log.e(TAG, "Can not get the context.")
            }
            return null
        }
        // Partner id comes first from the partner values, then from the locker package metadata.
        val ret = c()
        ret.a = SponsoredMomentsLogger.readPartnerValue(aContext, "meta.", "partner_id")
        if (ret.a == null) {
            try {
                val appInfo = aContext.packageManager.getApplicationInfo("com.yahoo.android.locker", PackageManager.GET_META_DATA)
                val metaData = appInfo.metaData
                if (metaData != null) {
                    ret.a = metaData.getString("partner_id")
                } else {
                    // Missing metadata or a missing locker package returns null instead of an
                    // empty info object.
                    return null
                }
            } catch (ignored: PackageManager.NameNotFoundException) {
                return null
            }
        }
        return ret
    }

    companion object {
        private const val INSTALL_REFERRER_RECEIVED_FILE = "com.yahoo.mobile.client.android.snoopy.partner"
        private const val INSTALL_REFERRER = "INSTALL_REFERRER"
        private const val ACTION_INSTALL_REFERRER_RECEIVED =
            "com.yahoo.mobile.client.android.snoopy.partner.INSTALL_REFERRER_RECEIVED"

        val lock = z(8)

        var instance: PartnerManager? = null
    }
}
