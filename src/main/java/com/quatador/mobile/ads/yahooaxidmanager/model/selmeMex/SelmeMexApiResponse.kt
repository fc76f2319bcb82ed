/*
 * Serializable answer with optional envelopes and no-consent flag, both defaulting to null.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

import kotlinx.serialization.Serializable

@Serializable
data class SelmeMexApiResponse(
        val envelopes: SelmeMexEnvelopes? = null,
        val noConsent: Boolean? = null
)
