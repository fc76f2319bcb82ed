package com.google.android.gms.measurement.internal

/**
 * Cookie-text helper of the A-cookie provider that the shrinker moved into this package (its
 * static functions); built with a kind, the system info provider that the sponsored ads SDK's
 * components hand their analytics logger (kind 7), which it takes and does not read.
 */
class c0(@JvmField val kind: Int) {
    companion object {
        /**
         * Drops the attribute (or the name=value pair) called [name] from a "a=b; C; d=e" cookie
         * text, ignoring case; the other parts keep their order.
         */
        @JvmStatic
        fun e(cookie: String, name: String): String = cookie.split(";")
            .map { it.trim() }
            .filter { it.isNotEmpty() && !it.substringBefore('=').trim().equals(name, ignoreCase = true) }
            .joinToString("; ")

        /**
         * Joins the parts of a cookie text again with "; ", its Domain attribute set to [domain]
         * (parts as the provider splits them at ';', surrounding spaces kept or not).
         */
        @JvmStatic
        fun f(domain: String, parts: List<String>): String = parts.map { it.trim() }
            .map { if (it.substringBefore('=').trim().equals("Domain", ignoreCase = true)) "Domain=$domain" else it }
            .joinToString("; ")
    }
}
