package com.quatador.mobile.ads.adFeedback

import kotlinx.serialization.json.g

/**
 * Used as the builder block for a kotlinx.serialization Json instance; it only sets flag c.
 */
internal object AdFeedbackJsonConfig :
    (g) -> Unit {
    override fun invoke(json: g) {
        json.c = true
    }
}
