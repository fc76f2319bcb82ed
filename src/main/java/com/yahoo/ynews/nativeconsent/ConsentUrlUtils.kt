/*
 * Turns a consent exit URL's host, path and query into an Outcome. parseTrappableOutcome matches
 * the exit host and one of three paths, then splitParams breaks the raw query into pairs, each
 * decoded by decodeUrlComponent.
 */
package com.yahoo.ynews.nativeconsent

import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale

internal object ConsentUrlUtils {

    val allowedPaths = setOf("/signin", "/done", "/dismiss")

    fun decodeUrlComponent(component: String): String {
        return try {
            // Decodes as UTF-8, so '+' becomes a space; a malformed % escape throws and falls into
            // the catch.
            URLDecoder.decode(component, StandardCharsets.UTF_8.name())
        } catch (e: Throwable) {
            // A component that cannot be decoded is kept as it is.
            component
        }
    }

    /**
     * A trapped exit URL gives a dismiss outcome with its query parameters;
     * any other URL gives a non-dismiss outcome without parameters.
     */
    fun parseTrappableOutcome(host: String?, path: String?, encodedQuery: String?): Outcome {
        // Only the path is lowercased, so "/SignIn" still matches and sets isSignIn, while the
        // host must match exactly.
        val lowerPath = path?.lowercase(Locale.ROOT)
        if (host == "consent-exit.example" && lowerPath in allowedPaths) {
            val isSignIn = lowerPath == "/signin"
            val queryParams = if (encodedQuery != null) splitParams(encodedQuery) else emptyMap()
            return Outcome(true, isSignIn, queryParams)
        }
        return Outcome(false, false, emptyMap())
    }

    internal fun splitParams(encodedQuery: String): Map<String, String> {
        if (encodedQuery.isBlank()) return emptyMap()
        // Example: "a=1&b&=x&a=2" gives a=2 and b="" because the key-less pair is dropped and
        // toMap keeps the last duplicate.
        return encodedQuery.split("&")
            .filter { it.isNotBlank() }
            .mapNotNull { param ->
                val eqIdx = param.indexOf('=')
                if (eqIdx < 0) {
                    decodeUrlComponent(param) to ""
                } else {
                    val key = param.substring(0, eqIdx)
                    if (key.isEmpty()) return@mapNotNull null
                    decodeUrlComponent(key) to decodeUrlComponent(param.substring(eqIdx + 1))
                }
            }
            .toMap()
    }

}
