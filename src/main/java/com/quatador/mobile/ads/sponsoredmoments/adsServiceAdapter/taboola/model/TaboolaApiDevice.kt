/*
 * Serializable description of the device; every field except os defaults to null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import android.os.Build
import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiDevice(
    val version: String? = null,
    val os: String = "Android",
    val ui: String? = null,
    val model: String? = null,
    val locale: String? = null,
    val network: String? = null
) {
    /**
     * Fills version and model from the running device's Build values, so callers give only ui,
     * locale and network.
     */
    internal constructor(ui: String?, locale: String?, network: String?) : this(
        Build.VERSION.RELEASE,
        "Android",
        ui,
        Build.MODEL,
        locale,
        network
    )
}
