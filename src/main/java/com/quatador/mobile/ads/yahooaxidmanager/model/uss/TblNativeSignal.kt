/*
 * Serializable signal pairing a required TblNativeUser with an optional string-to-string map,
 * pblob, that defaults to null.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

@Serializable
data class TblNativeSignal(
    val user: TblNativeUser,
    val pblob: Map<String, String>? = null,
)
