package com.quatador.mobile.ads.adFeedback

import kotlinx.serialization.json.JsonBuilder

/**
 * Used as the builder block for a kotlinx.serialization Json instance; it only skips unknown keys.
 */
internal object AdFeedbackJsonConfig :
    (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
    }
}
