/*
 * Serializable id, its source, and optional aType defaulting to null.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

import kotlinx.serialization.Serializable

@Serializable
data class SelmeMexId(val id: String, val source: String, val aType: Int? = null)
