package com.google.android.gms.common.internal

import android.content.Context
import landaZo.common.options.theme.LandaZoThemeParams

object a0_2 {
    /** The style that a conversation SDK screen inflates its views with: dark or light, as [theme] says. */
    @JvmStatic
    fun j0(context: Context, theme: LandaZoThemeParams): Int =
        if (theme.isDarkModeEnabled(context)) androidx.appcompat.R.style.Theme_AppCompat_NoActionBar
        else androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar
}
