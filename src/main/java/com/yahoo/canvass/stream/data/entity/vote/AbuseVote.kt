/*
 * Gson envelope reading a Vote from the JSON abuseVote key.
 */
package com.yahoo.canvass.stream.data.entity.vote

import com.google.gson.annotations.SerializedName

data class AbuseVote(
    @SerializedName("abuseVote")
    val vote: Vote? = null
)
