// Stand-in for the Google Mobile Ads SDK (not served): the mediation adapter API.
package com.google.android.gms.ads.mediation

import android.content.Context
import com.google.android.gms.ads.VersionInfo

abstract class Adapter {
    abstract fun getSDKVersionInfo(): VersionInfo
    abstract fun getVersionInfo(): VersionInfo
    abstract fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: MutableList<MediationConfiguration>,
    )
}

interface InitializationCompleteCallback {
    fun onInitializationSucceeded()
    fun onInitializationFailed(error: String)
}

/** The server parameters of one ad format that an adapter is set up for. */
class MediationConfiguration(val serverParameters: android.os.Bundle)
