/*
 * Declares four named results for a trap check.
 */
package com.yahoo.ynews.nativeconsent

internal enum class TrapCheckFalse {
    NO_TRAP_PENDING,

    TRAP_PENDING_NO_ACTIVITY,

    FETCH_FAILED,

    TRAP_SHOWING;

    companion object
}
