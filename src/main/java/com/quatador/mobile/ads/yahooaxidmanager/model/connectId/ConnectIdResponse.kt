/*
 * Holds a response with two nullable ID spellings and a nullable ttl, all defaulting to null;
 * ConnectIdApiResponseSerializer handles it.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.connectId

import kotlinx.serialization.Serializable

/**
 * @suppress
 */
@Serializable(with = ConnectIdApiResponseSerializer::class)
data class ConnectIdResponse(
    val connectid: String? = null,
    val connectId: String? = null,
    val ttl: Int? = null) {
    override fun toString(): String =
        "ConnectIdApiResponse(connectid=$connectid, connectId=$connectId, ttl=$ttl)"
}
