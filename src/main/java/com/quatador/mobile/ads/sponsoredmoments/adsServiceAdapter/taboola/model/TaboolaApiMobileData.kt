package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiMobileData(
    val app: TaboolaApiMobileApp,
    val device: TaboolaApiDevice
)
