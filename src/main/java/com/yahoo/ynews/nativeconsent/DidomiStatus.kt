/*
 * Consent event whose payload map has type didomiStatus, the nullable needsUserStatus flag and the
 * userSynced flag.
 */
package com.yahoo.ynews.nativeconsent

internal data class DidomiStatus(
    val needsUserStatus: Boolean?,
    val userSynced: Boolean
) : ConsentEvent() {
    override fun toPayload(): Map<String, Any?> = mapOf(
        "type" to "didomiStatus",
        "needsUserStatus" to needsUserStatus,
        "userSynced" to userSynced
    )
}
