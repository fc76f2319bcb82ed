/*
 * Gson model for a typing event: the event type, which the START or STOP constants can fill, plus
 * an optional messageId set after construction.
 */
package com.yahoo.canvass.stream.data.entity.heartbeat

import com.google.gson.annotations.SerializedName

class Heartbeat(@SerializedName("eventType") var eventType: String? = null) {

    @SerializedName("messageId")
    var messageId: String? = null

    /**
     * SOURCE retention drops this annotation at compile time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class HeartbeatEventType

    companion object {
        const val START = "START_TYPING"
        const val STOP = "STOP_TYPING"
    }
}
