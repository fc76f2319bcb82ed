/*
 * Decodes one signal entry: a scope with its signals and optional extras.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only scope and signals must appear in JSON; lat defaults to false.
 */
@Serializable
data class SignalEntry(
    val scope: SignalScope,
    val signals: SignalData,
    val discard: List<SignalScope> = emptyList(),
    val expiration: JsonObject? = null,
    val refresh: List<String>? = null,
    val consentRecordHash: String? = null,
    val lat: Boolean = false
)
