package com.quatador.mobile.ads.sponsoredmoments.ui

/**
 * Hooks of an ad's life that a fetch config hands on with the ad: impression ([b]), close ([d])
 * and click ([j]).
 */
interface AdEventListener {
    fun b()

    fun d()

    fun j()
}
