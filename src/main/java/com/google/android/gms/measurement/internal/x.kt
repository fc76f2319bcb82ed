package com.google.android.gms.measurement.internal

import android.util.Log
import com.quatador.mobile.ads.yahooaxidmanager.config.UpsCallback
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError

/**
 * Logcat writer that the shrinker moved into this package; kind 10 is the video SDK's error log,
 * kind 11 its YDSP axid listener, which the ad identity manager tells of each guid's answer.
 */
class x(private val kind: Int) : UpsCallback {
    /** Writes an error with its throwable. */
    fun a(tag: String, msg: String, e: Throwable?) {
        Log.e(tag, msg, e)
    }

    override fun onSuccess(oemId: String, iabUSPrivacyString: String) {
        Log.d("x", "YDSP axid received for a guid")
    }

    override fun onFailure(oemId: String, error: UPSError) {
        Log.e("x", "YDSP axid request failed", error)
    }
}
