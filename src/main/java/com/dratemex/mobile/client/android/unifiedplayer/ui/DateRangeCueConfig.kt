/*
 * Holds the HLS EXT-X-DATERANGE cue prefixes read from JSON, and never returns null.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import com.google.gson.annotations.SerializedName

class DateRangeCueConfig {
    @SerializedName("hls_ext_x_daterange_cue_prefixes")
    private val cuePrefixes: List<String>? = emptyList()

    fun getCuePrefixes(): List<String> {
        // Gson fills fields by reflection, so a JSON null can replace the empty default.
        if (cuePrefixes == null) {
            return emptyList()
        }
        return cuePrefixes
    }
}
