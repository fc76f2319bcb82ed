/*
 * Holds what an ad quartile-progress report needs: the ad's position and duration in milliseconds,
 * its break item, and the shared BATS and VAST data, with no behaviour beyond data-class equality
 * and copying.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem

data class AdProgressQuartileEvent(
    val adPositionMs: Long,
    val adDurationMs: Long,
    val sapiBreakItem: SapiBreakItem,
    val commonSapiBatsData: CommonSapiBatsData,
    val commonVastData: CommonVastData
)
