package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * RuntimeSapiBreakItemData contains asset specific extra data.
 *
 * @property isAdViewBeaconFired : Flag to identify if ad view beacon is sent or not
 * @property refId : ad's reference id
 * @property adInitializationLatencyMs : ad Initialization latency in millis
 * @property networkLatencyMs : network latency in millis
 * @property adResolutionLatencyMs : ad resolution time in millis
 * @property omInitInfo : OMInitInfo
 */
@Parcelize
data class RuntimeSapiBreakItemData(
    var isAdViewBeaconFired: Boolean = false,
    var refId: String? = null,
    /*
     * Time taken to initialize ad SDK
     */
    var adInitializationLatencyMs: Long? = null,
    /*
     * Time taken to resolve ad
     */
    var adResolutionLatencyMs: Long? = null,
    /*
     * Ad request/network latency
     */
    var networkLatencyMs: Long? = null,

    /**
     * Time to parse network response
     */
    var responseParseTimeMs: Long? = null,
    var omInitInfo: OMInitInfo = OMInitInfo(),
    var taken: Int = AdTakenValue.TRY_TO_MONETIZE.value,
    var rCode: Int = AdReturnCode.NO_AD_RESPONSE.value
) : Parcelable {
    /**
     * Fields are vars, so copyAsBeaconFired is shallow: the copy shares the same omInitInfo object
     * with the source.
     */
    companion object {
        /**
         * Copy [data] as beacon fired.
         *
         * @param data the data to copy
         * @return a new instance with [RuntimeSapiBreakItemData.isAdViewBeaconFired] as true
         */
        fun copyAsBeaconFired(data: RuntimeSapiBreakItemData): RuntimeSapiBreakItemData {
            // The other fields keep their values, and the source instance is left unchanged with
            // its own flag.
            return data.copy(isAdViewBeaconFired = true)
        }
    }
}
