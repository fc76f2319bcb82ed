/*
 * Gson envelope reading a Vote from the JSON upVote key.
 */
package com.yahoo.canvass.stream.data.entity.vote

import com.google.gson.annotations.SerializedName

data class UpVote(
    @SerializedName("upVote")
    val vote: Vote? = null
)
