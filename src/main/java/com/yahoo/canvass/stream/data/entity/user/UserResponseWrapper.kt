/*
 * Gson envelope: the JSON userprofile key maps to an Author, null when absent.
 */
package com.yahoo.canvass.stream.data.entity.user

import com.yahoo.canvass.stream.data.entity.message.Author
import com.google.gson.annotations.SerializedName

data class UserResponseWrapper(
    @SerializedName("userprofile")
    val userResponse: Author? = null
)
