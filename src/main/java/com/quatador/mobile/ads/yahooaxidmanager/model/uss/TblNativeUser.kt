/*
 * Serializable user record with optional fields; separate properties read the JSON keys
 * "unified_id-" and "unified_id", which differ only by a trailing hyphen.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TblNativeUser(
    val id: String? = null,
    @SerialName("unified_id-") val unifiedIdHyphen: String? = null,
    @SerialName("unified_id") val unifiedId: String? = null,
    val device: String? = null,
    val coordinates: TblCoordinates? = null
)
