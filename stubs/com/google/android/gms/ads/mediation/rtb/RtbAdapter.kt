// Stand-in for the Google Mobile Ads SDK (not served): real-time bidding adapters.
package com.google.android.gms.ads.mediation.rtb

import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.Adapter

abstract class RtbAdapter : Adapter() {
    abstract fun collectSignals(signalData: RtbSignalData, signalCallbacks: SignalCallbacks)
}

/** The request's network extras for this adapter. */
class RtbSignalData(val networkExtras: Bundle)

interface SignalCallbacks {
    fun onSuccess(signals: String)
    fun onFailure(error: AdError)
}
