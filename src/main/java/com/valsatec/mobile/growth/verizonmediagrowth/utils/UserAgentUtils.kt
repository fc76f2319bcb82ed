/*
 * Builds a user agent string from fixed SDK prefixes, the app's package and version, build fields
 * and the default display's size. A failed version lookup keeps the placeholder text. A missing
 * package manager gives a null version, which StringBuilder appends as the text null. The display
 * part gives the diagonal in inches, then width by height with the larger side first.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.DeadObjectException
import android.util.DisplayMetrics
import android.view.WindowManager

object UserAgentUtils {
    private const val VERSION_STRING = "1.0"
    private const val PREFIX = " ("
    private const val SUFFIX = ";)"
    private const val SEPARATOR = "; "
    private const val OS_NAME = "Android"
    private val SDK_VERSION = "1.1.5"
    private val PROLOGUE = "YMobile/$VERSION_STRING GrowthSDK/" + SDK_VERSION
    fun getUserAgent(context: Context?): String {
        if (context == null) {
            return ""
        }
        val appPackage = context.packageName
        val packageManager = context.packageManager
        val versionName = "unknown"
        var appVersion: String? = versionName
        if (packageManager != null) {
            try {
                appVersion = packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // keep the default version
            } catch (e: RuntimeException) {
                // Any other runtime exception is rethrown, and MiscUtils turns it into an empty
                // user agent.
                if (e.cause != null && e.cause is DeadObjectException) {
                    // the package manager's process died; keep the default version
                } else {
                    throw e
                }
            }
        } else {
            appVersion = null
        }
        val osVersion = Build.VERSION.RELEASE
        val buildID = Build.ID
        val device = Build.DEVICE
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val display = (context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay
        var dpi: Double
        // With no default display these stay -1, so the output ends 0.0; -1x-1.
        var height = -1
        var width = -1
        if (display != null) {
            val dm = DisplayMetrics()
            display.getMetrics(dm)
            height = dm.heightPixels
            width = dm.widthPixels
            // Pixels divided by dpi give inches on each axis, so the result is the diagonal. For
            // example, 1080x1920 at 420 dpi on both axes gives about 5.245.
            dpi = Math.sqrt(Math.pow((width /
                    dm.xdpi).toDouble(), 2.0) + Math.pow((height / dm.ydpi).toDouble(), 2.0))
            // Keeps two decimals by scaling by 100, rounding and dividing back, so 5.24502 becomes
            // 5.25.
            dpi = Math.round(dpi * 100).toDouble() / 100
            // Puts the longer side first so the size doesn't depend on orientation; 1080x1920
            // becomes 1920x1080.
            if (height > width) {
                val temp = width
                width = height
                height = temp
            }
        } else {
            dpi = 0.0
        }
        val userAgentBuilder = StringBuilder()
        userAgentBuilder.append(PROLOGUE)
        userAgentBuilder.append(PREFIX)
        userAgentBuilder.append(appPackage)
        userAgentBuilder.append('/')
        userAgentBuilder.append(appVersion)
        userAgentBuilder.append(SEPARATOR)
        userAgentBuilder.append(OS_NAME)
        userAgentBuilder.append('/')
        userAgentBuilder.append(osVersion)
        userAgentBuilder.append(SEPARATOR)
        userAgentBuilder.append(buildID)
        userAgentBuilder.append(SEPARATOR)
        userAgentBuilder.append(device)
        userAgentBuilder.append(SEPARATOR)
        userAgentBuilder.append(manufacturer)
        userAgentBuilder.append(SEPARATOR)
        userAgentBuilder.append(model)
        userAgentBuilder.append(SEPARATOR)
        userAgentBuilder.append(dpi)
        userAgentBuilder.append(SEPARATOR)
        userAgentBuilder.append(width)
        userAgentBuilder.append('x')
        userAgentBuilder.append(height)
        userAgentBuilder.append(SUFFIX)
        return userAgentBuilder.toString()
    }
}
