/*
 * Holds the decoded API reply, mapping the short JSON keys exp, err_code and err_msg to named
 * fields; a key missing from the JSON leaves its field null.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveIntentApiResponse(
    @SerialName("ids") val ids: List<LiveIntentId>? = null,
    @SerialName("exp") val expirationSeconds: Long? = null,
    @SerialName("err_code") val errorCode: Int? = null,
    @SerialName("err_msg") val errorMessage: String? = null
)
