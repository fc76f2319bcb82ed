package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.SerialName

/**
 * Data model to hold all the signals from USS
 */
@kotlinx.serialization.Serializable
data class SignalData(
    val prebid: PrebidSignal? = null,
    val gam: GamSignal? = null,
    @SerialName("tbl_native") val tblNative: TblNativeSignal? = null,
    @SerialName("tbl_classic") val tblClassic: TblClassicSignal? = null,
    val axids: AxidSignals? = null
)
