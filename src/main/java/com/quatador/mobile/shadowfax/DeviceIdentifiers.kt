/*
 * Gathers device, OS, app and identifier details into plain holder classes whose fields carry Gson
 * SerializedName keys for JSON output. Each create method fills a fresh holder from system APIs
 * and returns it without caching. createDeviceIdsInfo queries Google Play services for the
 * advertising id, which can block, and tolerates its failures; the other builders read Build,
 * locale, time zone, display and package data.
 */
package com.quatador.mobile.shadowfax

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.annotations.SerializedName
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import java.io.IOException
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DeviceIdentifiers {
    @JvmStatic
    fun createDeviceIdsInfo(context: Context): DeviceIds {
        val deviceIds = DeviceIds()
        deviceIds.legacyDeviceId = getLegacyDeviceId(context)
        // Failures of the advertising-id lookup are swallowed, leaving gpaid null and
        // limitAdTracking false; IllegalStateException is what the ads client raises when called
        // on the main thread, so such a call still returns, just without the ad fields.
        try {
            val adClientInfo: AdvertisingIdClient.Info? = getAdsClientInfo(context)
            if (adClientInfo != null) {
                // The id can be null; gpaid then stays null while limitAdTracking is still copied.
                adClientInfo.id?.let {
                    deviceIds.gpaid = it
                }
                deviceIds.limitAdTracking = adClientInfo.isLimitAdTrackingEnabled
            }
        } catch (e: GooglePlayServicesNotAvailableException) {
            // no-op
        } catch (e: IOException) {
            // no-op
        } catch (e: IllegalStateException) {
            // no-op
        }
        deviceIds.androidId = getAndroidId(context)
        return deviceIds
    }

    /**
     * Returns null without contacting the ads client when Play services reports anything other
     * than SUCCESS, such as missing, disabled or needing an update.
     */
    @Throws(IOException::class, GooglePlayServicesNotAvailableException::class)
    private fun getAdsClientInfo(context: Context): AdvertisingIdClient.Info? = if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
        ConnectionResult.SUCCESS
    ) AdvertisingIdClient.getAdvertisingIdInfo(context) else null



    /**
     * Each identifier stays null when its source is unavailable; limitAdTracking stays false
     * unless the ads client reports otherwise.
     */
    class DeviceIds {

        @SerializedName("legacyDeviceId")
        @JvmField
         var legacyDeviceId: String? = null

        @SerializedName("gpaid")
        @JvmField
         var gpaid: String? = null

        @SerializedName("limitAdTracking")
        @JvmField
         var limitAdTracking = false

        @SerializedName("androidId")
        @JvmField
         var androidId: String? = null
    }

    private fun getAndroidId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, "android_id")
    }

    @JvmStatic
    fun getLegacyDeviceId(context: Context): String {
        val sb = StringBuilder()
        var buildSerial = Build.SERIAL
        // An empty or "unknown" serial is dropped, so such devices hash the Android id alone; a
        // null Android id is appended as the text null.
        if (TextUtils.isEmpty(buildSerial) || "unknown" == buildSerial) {
            buildSerial = null
        }
        buildSerial?.let {
            sb.append(it)
        }
        return ShadowfaxUtil.computeSHA1(sb.append(getAndroidId(context)).toString())
    }

    @JvmStatic
    fun createOsInfo(): OsInfo {
        val osInfo = OsInfo()
        osInfo.type = OS_TYPE
        osInfo.version = Build.VERSION.RELEASE
        osInfo.apiLevel = Build.VERSION.SDK_INT
        val defaultLocale = Locale.getDefault()
        // A US English locale yields "en-US" and region "US"; a locale without a country yields
        // "en-" and an empty region.
        osInfo.language = defaultLocale.language + "-" + defaultLocale.country
        osInfo.region = defaultLocale.country
        // rawOffset is the standard offset without daylight saving, converted to minutes:
        // -18000000 ms becomes -300.
        osInfo.timezone =
            TimeUnit.MINUTES.convert(TimeZone.getDefault().rawOffset.toLong(), TimeUnit.MILLISECONDS).toInt()
        osInfo.timezoneId = TimeZone.getDefault().id

        return osInfo
    }

    class OsInfo {

        @SerializedName("type")
        @JvmField
         var type: String? = null

        @SerializedName("version")
        @JvmField
         var version: String? = null

        @SerializedName("apiLevel")
        @JvmField
         var apiLevel = 0

        @SerializedName("language")
        @JvmField
         var language: String? = null

        @SerializedName("region")
        @JvmField
         var region: String? = null

        @SerializedName("timezone")
        @JvmField
         var timezone = 0

        @SerializedName("timezoneId")
        @JvmField
         var timezoneId: String? = null
    }

    @JvmStatic
    fun createDeviceInfo(context: Context): DeviceInfo {
        val device = DeviceInfo()
        device.model = Build.MODEL
        getDisplayMetrics(context).also {
            device.width = it.widthPixels
            device.height = it.heightPixels
        }

        return device
    }

    class DeviceInfo {
        @SerializedName("model")
        @JvmField
         var model: String? = null

        @SerializedName("width")
        @JvmField
         var width = 0

        @SerializedName("height")
        @JvmField
         var height = 0
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        // On API 30 and above the default display comes from DisplayManager, falling back to
        // WindowManager if that throws; older versions use WindowManager directly.
        val display: Display? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                    dm.getDisplay(Display.DEFAULT_DISPLAY)
                } catch (t: Throwable) {
                    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                    windowManager?.defaultDisplay
                }
            } else {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                windowManager?.defaultDisplay
            }
        // getRealMetrics reports the full display size including system bars; when no display is
        // found, the metrics keep their zero defaults.
        display?.getRealMetrics(displayMetrics)
        return displayMetrics
    }



    @JvmStatic
    fun createAppInfo(context: Context): AppInfo {
        val appInfo = AppInfo()
        appInfo.id = context.packageName
        appInfo.sdkName = VALUE_SDK_NAME
        // sdkVersion is fixed here, independent of the host app's own version.
        appInfo.sdkVersion = "10.1.0"
        appInfo.version = getApplicationVersionName(context)

        return appInfo
    }

    private fun getApplicationVersionName(context: Context): String {
        val packageName = context.packageName
        var versionName = ""
        try {
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            // A missing package or a null versionName both land in the catch, so the result is an
            // empty string rather than null.
            versionName = packageInfo.versionName!!
        } catch (e: Exception) {
            // no-op
        }
        return versionName
    }

    class AppInfo {

        @SerializedName("id")
        @JvmField
         var id: String? = null

        @SerializedName("version")
        @JvmField
         var version: String? = null

        @SerializedName("sdkName")
        @JvmField
         var sdkName: String? = null

        @SerializedName("sdkVersion")
        @JvmField
         var sdkVersion: String? = null
    }

    /**
     * OS_TYPE and VALUE_SDK_NAME are the strings written into OsInfo.type and AppInfo.sdkName.
     */
    const val OS_TYPE = "android"

    const val VALUE_SDK_NAME = "shadowfax"

    const val PUSH_SERVICE_FCM = "fcm"

    const val PUSH_SERVICE_ADM = "adm"
}
