/*
 * Holds one vote as Gson maps it from JSON; because every field has a default, keys missing from
 * the JSON leave strings null and isAbuse false, and the reply id is read from the key replyID.
 */
package com.yahoo.canvass.stream.data.entity.vote

import com.google.gson.annotations.SerializedName

data class Vote(
    @SerializedName("contextId")
    val contextId: String? = null,

    @SerializedName("messageId")
    val messageId: String? = null,

    @SerializedName("replyID")
    val replyId: String? = null,

    @SerializedName("voteType")
    val voteType: String? = null,

    @SerializedName("abuseReason")
    val abuseReason: String? = null,

    @SerializedName("isAbuse")
    val isAbuse: Boolean = false
)
