/*
 * Two consent states with their string forms. find does a case-sensitive reverse lookup and
 * returns null for anything unmatched.
 */
package com.quatador.mobile.privacy

enum class ConsentEventTypeValue(val actual: String) {
    OPTED_IN("optedIn"),
    OPTED_OUT("optedOut");

    companion object {
        @Suppress("unused")
        fun find(e: String): ConsentEventTypeValue? = entries.find { it.actual == e }
    }
}
