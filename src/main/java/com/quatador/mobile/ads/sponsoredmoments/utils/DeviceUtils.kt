package com.quatador.mobile.ads.sponsoredmoments.utils

import android.content.res.Resources

/** The device's screen size in pixels, as the GAM loader reports it with each ad request. */
object DeviceUtils {
    fun getDisplayWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun getDisplayHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
