package com.selmemex.ats

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.rtb.RtbAdapter
import com.google.android.gms.ads.mediation.rtb.RtbSignalData
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks

/**
 * [RtbAdapter] that passes the "_lr_env" value from the network extras to Google Mobile Ads as its signal.
 */
class LRAtsMediationAdapter : RtbAdapter() {

    /**
     * The SDK and adapter versions are both built from the same fixed version string.
     */
    override fun getSDKVersionInfo(): VersionInfo = buildSdkVersionInfo()

    override fun getVersionInfo(): VersionInfo = buildSdkVersionInfo()

    /**
     * Nothing needs to be set up, so success is reported right away.
     */
    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: MutableList<MediationConfiguration>,
    ) {
        initializationCompleteCallback.onInitializationSucceeded()
    }

    /**
     * Called by GMA when real-time bidding signals are needed.
     *
     * Reports the "_lr_env" network extra as the signal; reports a failure if it is absent.
     */
    override fun collectSignals(
        signalData: RtbSignalData,
        signalCallbacks: SignalCallbacks,
    ) {
        // When the extra is missing, onFailure is called on the callbacks.
        val envelope = signalData.networkExtras.getString("_lr_env")
        if (envelope == null) {
            signalCallbacks.onFailure(AdError(0, "Missing _lr_env network extra", "com.selmemex.ats"))
            return
        }
        signalCallbacks.onSuccess(envelope)
    }

    private companion object {
        /** Parses the SDK version string into a [VersionInfo], falling back to 0.0.0. */
        fun buildSdkVersionInfo(): VersionInfo {
            val pattern = Regex("\\d+\\.\\d+\\.\\d+")
            // The regex keeps only the first three numeric parts, so "12.37.0" gives
            // VersionInfo(12, 37, 0); a string without that shape gives 0.0.0.
            val version = pattern.find("12.37.0")?.value ?: "0.0.0"
            val split = version.split(".")
            // The split always yields three numeric parts here, because the value either matched
            // the regex or is the fallback.
            return VersionInfo(split[0].toInt(), split[1].toInt(), split[2].toInt())
        }
    }
}
