/*
 * Gson envelope reading a Vote from the JSON clearVote key.
 */
package com.yahoo.canvass.stream.data.entity.vote

import com.google.gson.annotations.SerializedName

data class ClearVote(
    @SerializedName("clearVote")
    val vote: Vote? = null
)
