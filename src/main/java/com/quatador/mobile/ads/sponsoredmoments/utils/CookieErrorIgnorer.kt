package com.quatador.mobile.ads.sponsoredmoments.utils

/**
 * Usable wherever a (Throwable) -> Unit handler is expected.
 */
internal object CookieErrorIgnorer : (Throwable) -> Unit {
    // Errors are deliberately ignored.
    override fun invoke(throwable: Throwable) { }
}
