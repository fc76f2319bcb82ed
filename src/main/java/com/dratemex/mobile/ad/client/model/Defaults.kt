/*
 * Sentinel constants, -1 for the numeric types, that mark values which were never set.
 */
package com.dratemex.mobile.ad.client.model

class Defaults {
    companion object {
        const val UNDEFINED_INT: Int = -1
        const val UNDEFINED_LONG: Long = -1L
        const val UNDEFINED_FLOAT = -1.0f
        const val UNDEFINED_STRING = ""
    }
}
