package com.yahoo.ynews.nativeconsent

/** A signed-in account, identified by its GUID. */
internal data class SignedInState(
    val guid: String,
) : ConsentTrapState() {
    /**
     * Prints the GUID, so this string should not be logged where identifiers must stay private.
     */
    override fun toString(): String = "SignedIn(guid=$guid)"
}
