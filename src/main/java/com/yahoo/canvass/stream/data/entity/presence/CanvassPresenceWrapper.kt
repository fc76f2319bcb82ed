/*
 * Gson envelope whose canvassPresence field is null when absent.
 */
package com.yahoo.canvass.stream.data.entity.presence

import com.google.gson.annotations.SerializedName

data class CanvassPresenceWrapper(
    @SerializedName("canvassPresence")
    val canvassPresence: CanvassPresence?
)
