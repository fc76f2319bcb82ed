package com.google.android.gms.measurement.internal

import android.util.Log
import com.quatador.mobile.ads.yahooaxidmanager.config.UpsCallback
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError

/**
 * A shrunk kind class: the ad identity manager builds kind 8 as its
 * analytics logger (nothing is called on it); kind 11 is the video SDK's DV360 axid listener, which
 * the manager tells of each guid's answer; the axid itself stays in its cache.
 */
class w(private val kind: Int) : UpsCallback {
    override fun onSuccess(oemId: String, iabUSPrivacyString: String) {
        Log.d("w", "DV360 axid received for a guid")
    }

    override fun onFailure(oemId: String, error: UPSError) {
        Log.e("w", "DV360 axid request failed", error)
    }
}
