/*
 * Carries optional campaign signals, holding only an ecpa percentile indication that defaults to
 * null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaCampaignSignals(
    val ecpaPercentileIndication: TaboolaEcpaPercentileIndication? = null
)
