/*
 * Holds prebid settings decoded from JSON, where each field defaults to null when its key is
 * absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import kotlinx.serialization.Serializable

@Serializable
data class GamPrebidConfig(
    val configId: String? = null,
    val requestTimeout: Int? = null,
    val autoRefreshTime: Int? = null,
)
