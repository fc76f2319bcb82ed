package com.quatador.mobile.ads.sponsoredmoments.config

/** Told by the Firebase Remote Config wrapper (`lazy.layout.i1`) when new configs are active. */
interface ConfigUpdateListener {
    fun onConfigUpdated()
}
