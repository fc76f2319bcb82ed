package com.quatador.mobile.ads.sponsoredmoments.ui.view

/** Constants of the ad views. */
object AdViewConstants {
    /** How long (ms) a native ad view waits for its ad. */
    const val LOAD_TIME_OUT = 5000L
}
