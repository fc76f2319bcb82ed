package com.quatador.mobile.ads.sponsoredmoments.utils

/** The GAM axid as the ad targeting sends it: an absent id is the empty string. */
object AdvertisingIdFormatter {
    fun format(axid: String?): String = axid ?: ""
}
