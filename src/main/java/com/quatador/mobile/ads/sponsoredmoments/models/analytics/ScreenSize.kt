package com.quatador.mobile.ads.sponsoredmoments.models.analytics

/** The device screen in dp, as the analytics environment of an ad request reports it. */
data class ScreenSize(val width: Int, val height: Int)
