/*
 * Lists four bracketed macro placeholders and builds one regex, with the brackets escaped so they
 * match literally, that finds any of them.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider

enum class VastMacros(val macro: String) {
    ERROR("[ERROR]"),
    ASSETURI("[ASSETURI]"),
    CONTENTPLAYHEAD("[CONTENTPLAYHEAD]"),
    CACHEBUSTING("[CACHEBUSTING]");

    companion object {
        val regex = entries.map {
            it.macro.replace("[", "\\[").replace("]", "\\]")
        }.joinToString("|").toRegex()
    }
}
