/*
 * A regulation and a needs-user-status flag; either may be null.
 */
package com.yahoo.ynews.nativeconsent

internal data class DidomiReading(
    val regulation: String?,
    val needsUserStatus: Boolean?,
)
