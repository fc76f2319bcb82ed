package com.yahoo.ynews.nativeidentity

import java.net.HttpCookie

/**
 * Functions for cookie string manipulation.
 * No android.* or Android-framework dependencies in this file.
 */
object CookieUtils {

    /**
     * Join two cookie strings into a single `Cookie:` header value.
     * Strips any attributes (e.g. `; Domain=...`) and trims whitespace.
     */
    fun joinCookies(a: String, b: String): String? {
        // Only the name=value pair before the first ';' is kept, so "A1=x; Domain=d" and " A1S=y"
        // become "A1=x; A1S=y".
        val parts = listOf(a, b)
            .map { it.substringBefore(';').trim() }
            .filter { it.isNotEmpty() }
        // Both parts blank gives an empty join, which turns into null instead of an empty header.
        return parts.joinToString("; ").takeIf { it.isNotEmpty() }
    }

    /**
     * Parse a raw `Set-Cookie` value into a map consumable by JS, using
     * [java.net.HttpCookie] to read attributes. Returns null for a null or blank value.
     */
    fun cookieToMap(name: String, header: String?, includeValue: Boolean): Map<String, Any?>? {
        // The clock is read before parsing so expiresAt is measured from the moment the call
        // began.
        val now = System.currentTimeMillis()
        if (header.isNullOrBlank()) return null
        val cookie = try {
            // Any parse failure falls through to the manual split below rather than failing the
            // whole map.
            HttpCookie.parse(header).firstOrNull()
        } catch (e: Throwable) {
            null
        }
        val value = cookie?.value
            ?: header.substringBefore(';').let { it.substringAfter('=', it).trim() }
        return mapOf(
            "name" to name,
            "value" to if (includeValue) value else null,
            "domain" to cookie?.domain,
            "expiresAt" to cookie?.let { if (it.maxAge >= 0) now + it.maxAge * 1000 else null },
            "secure" to (cookie?.secure ?: false)
        )
    }
}
