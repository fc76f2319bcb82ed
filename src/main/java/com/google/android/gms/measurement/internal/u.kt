package com.google.android.gms.measurement.internal

import android.util.Log
import com.quatador.mobile.ads.yahooaxidmanager.config.UpsCallback
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError

/**
 * A shrunk kind class: kind 11 is the video SDK's GAM axid listener,
 * which the ad identity manager tells of each guid's answer; the axid itself stays in its cache.
 */
class u(private val kind: Int) : UpsCallback {
    override fun onSuccess(oemId: String, iabUSPrivacyString: String) {
        Log.d("u", "GAM axid received for a guid")
    }

    override fun onFailure(oemId: String, error: UPSError) {
        Log.e("u", "GAM axid request failed", error)
    }
}
