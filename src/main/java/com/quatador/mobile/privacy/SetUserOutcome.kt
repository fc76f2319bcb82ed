/*
 * Enumerates three set-user outcomes: APPLIED, SKIPPED and FAILED.
 */
package com.quatador.mobile.privacy

internal enum class SetUserOutcome {
    APPLIED,
    SKIPPED,
    FAILED
}
