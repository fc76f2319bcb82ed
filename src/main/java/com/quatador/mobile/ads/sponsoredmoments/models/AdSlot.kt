package com.quatador.mobile.ads.sponsoredmoments.models

import kotlinx.serialization.Serializable

// Positions at which ads are placed
@Serializable
data class AdSlot (
    val start: ArrayList<Int> = arrayListOf(),
    val interval: Int = 0,
    val skip: ArrayList<Int> = arrayListOf(),
    val count: Int = 0,
)
