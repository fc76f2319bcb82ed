/*
 * A slot has preroll ads only when its type equals the PREROLL name and aeg is non-empty.
 */
package com.dratemex.mobile.ad.client.model.vrmadconfig

import com.dratemex.mobile.client.android.commondatautils.AdPosition

data class Slot(
    private val aeg: List<Any> = emptyList(),
    private val type: String = ""
) {
    fun hasPrerollAds(): Boolean = type == AdPosition.PREROLL.name && aeg.isNotEmpty()
}
