package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Two distinct JSON keys, "unified-id" and "unifiedId", map to separate fields, so either spelling
 * decodes and both can coexist.
 */
@Serializable
data class TblNativeUser(
    val id: String? = null,
    @SerialName("unified-id")
    val unifiedIdHyphen: String? = null,
    @SerialName("unifiedId")
    val unifiedId: String? = null,
    val device: String? = null,
    val coordinates: TblCoordinates? = null,
)
