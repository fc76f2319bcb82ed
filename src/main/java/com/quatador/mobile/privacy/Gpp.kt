/*
 * Finds a GPP section by its numeric ID through a map built once from the entries. from returns
 * null for any ID other than 6 to 9.
 */
package com.quatador.mobile.privacy

internal enum class Gpp(val sectionId: Int) {
    IAB_CCPA(6),
    US_NATIONAL(7),
    CPRA(8),
    VDCPA(9);

    companion object {
        private val map = Gpp.entries.associateBy { it.sectionId }

        @JvmStatic
        fun from(i: Int) = map[i]
    }
}
