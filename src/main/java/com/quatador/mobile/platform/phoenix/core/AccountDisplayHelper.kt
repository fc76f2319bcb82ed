package com.quatador.mobile.platform.phoenix.core

import android.content.Context

/** Names that the sign-in SDK's screens show. */
object AccountDisplayHelper {
    /** The app's name as the launcher shows it. */
    @JvmStatic
    fun getApplicationName(context: Context): CharSequence =
        context.packageManager.getApplicationLabel(context.applicationInfo)
}
