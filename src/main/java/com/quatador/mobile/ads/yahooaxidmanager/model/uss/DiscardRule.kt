/*
 * Serializable discard rule with a required type and an optional Long t.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

/**
 * A missing t decodes to null.
 */
@kotlinx.serialization.Serializable
internal data class DiscardRule(
    val type: String,
    val t: Long? = null
)
