/*
 * Maps a string to the SessionTrigger.Type whose toString matches it exactly, and throws
 * IllegalArgumentException for any other string.
 */
package com.quatador.mobile.analytics

object SessionTriggerTypeParser {
    @JvmStatic
    fun parseType(strType: String): SessionTrigger.Type {
        for (e in SessionTrigger.Type.values()) {
            if (e.toString() == strType) {
                return e
            }
        }
        throw IllegalArgumentException("Unknown type $strType")
    }
}
