package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response

/**
 * Strings the generated JSON adapters build for their toString.
 */
object ResponseStrings {
    /** The text built in a builder of the given capacity; message names the expression. */
    @JvmStatic
    fun buildString(capacity: Int, text: String, message: String): String {
        val result = StringBuilder(capacity).append(text).toString()
        checkNotNull(result) { message }
        return result
    }
}
