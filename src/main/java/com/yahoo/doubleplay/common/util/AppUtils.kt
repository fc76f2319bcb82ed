package com.yahoo.doubleplay.common.util

import android.os.Build

/** The SDK's checks of the app and the platform that it runs on. */
object AppUtils {
    /** Whether the platform tells the app of its own update with MY_PACKAGE_REPLACED (API 12 on). */
    @JvmStatic
    fun shouldHandlePackageReplaced(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1
}
