package com.yahoo.ynews.nativeconsent

/** A consent surface was presented. */
internal data class ShowEvent(
    internal val source: ConsentUiSource,
) : ConsentEvent() {
    /**
     * Payload carries only "type" and the source key.
     */
    override fun toPayload(): Map<String, Any?> =
        mapOf(
            "type" to "show",
            "source" to source.key,
        )

    override fun toString(): String = "Show(source=$source)"
}
