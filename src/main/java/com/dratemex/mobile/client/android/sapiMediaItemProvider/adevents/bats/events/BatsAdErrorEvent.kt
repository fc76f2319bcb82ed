/*
 * Builds the ad-error analytics event under the error beacon name, merging shared SAPI data, the
 * error code and string, a fixed playback error code, custom info and ad data into one map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdErrorBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdErrorEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val adErrorBatsData: AdErrorBatsData,
    val customInfo: Map<out String?, Any?>,
    val adData: Map<String, Any?>,
) : BatsEvent {
    private val beaconName = AdBeaconName.AD_ERROR.beaconName
    override val eventName: String get() = beaconName
    /**
     * The playback error code is the same literal on every instance and does not depend on
     * adErrorBatsData. Precedence runs left to right: adData beats customInfo, which beats the
     * error entries and the common data.
     */
    override val eventParams get() = commonSapiBatsData.toAnalyticsMap() +
            mapOf(
                OathAdAnalytics.ERROR_CODE.key to adErrorBatsData.errorCode,
                OathAdAnalytics.ERROR_STRING.key to adErrorBatsData.errorString,
                OathAdAnalytics.MEDIA_PLAYBACK_ERROR_CODE.key to "114"
            ) + customInfo + adData
}
