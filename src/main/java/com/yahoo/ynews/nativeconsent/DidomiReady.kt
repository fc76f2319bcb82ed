/*
 * Consent event whose payload map has type didomiReady and the regulation, which may be null.
 */
package com.yahoo.ynews.nativeconsent

internal data class DidomiReady(val regulation: String?) : ConsentEvent() {
    override fun toPayload(): Map<String, Any?> = mapOf(
        "type" to "didomiReady",
        "regulation" to regulation
    )
}
