/*
 * Describes a hidden consent surface as a consent event.
 */
package com.yahoo.ynews.nativeconsent

/** A consent surface was hidden. */
internal data class HideEvent(
    internal val source: ConsentUiSource,
    internal val persisted: Boolean,
    internal val requestedSignIn: Boolean,
) : ConsentEvent() {
    /**
     * The payload sends the source by its key, beside the persisted and requestedSignIn flags,
     * under type "hide".
     */
    override fun toPayload(): Map<String, Any?> =
        mapOf(
            "type" to "hide",
            "source" to source.key,
            "persisted" to persisted,
            "requestedSignIn" to requestedSignIn,
        )

    override fun toString(): String =
        "Hide(source=$source, persisted=$persisted, requestedSignIn=$requestedSignIn)"
}
