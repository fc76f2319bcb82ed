/*
 * Pairs an account scope with an integer key, compared by both.
 */
package com.yahoo.ynews.nativeconsent

internal data class ConsentRequest(
    val scope: AccountScope,
    val key: Int,
) {
    override fun toString(): String = "Request(scope=$scope, key=$key)"
}
