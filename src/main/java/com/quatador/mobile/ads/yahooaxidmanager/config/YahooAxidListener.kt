package com.quatador.mobile.ads.yahooaxidmanager.config

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.UPSError

/** Told of a user's new axid, or of a failed UPS request for it. */
interface YahooAxidListener {
    fun onAxidUpdated(guid: String, axid: String)
    fun onError(guid: String, error: UPSError)
}
