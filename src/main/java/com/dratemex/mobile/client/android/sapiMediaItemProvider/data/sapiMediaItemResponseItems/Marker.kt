/*
 * Gson maps one timed marker from JSON whose times are in seconds, and the end time stays private
 * and reaches callers only as durationMs.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

data class Marker(
    @SerializedName("start_time")
    val startTimeSec: Long = 0,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("expand_action_label")
    val expandActionLabel: String? = null,
    @SerializedName("end_time")
    private val endTimeSec: Long = 0,
    @SerializedName("header")
    private val header: String? = null,
    @SerializedName("icon")
    private val icon: String? = null,
    @SerializedName("action")
    private val action: String? = null,
) {
    val startTimeMs: Long
        get() = startTimeSec * 1000

    /**
     * Both ends are scaled to milliseconds before subtracting, so start_time 10 and end_time 25
     * give startTimeMs 10000 and durationMs 15000.
     */
    val durationMs: Long
        get() = endTimeSec * 1000 - startTimeMs
}
