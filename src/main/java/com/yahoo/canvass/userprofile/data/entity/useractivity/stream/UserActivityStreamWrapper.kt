/*
 * Holds the top-level JSON object, whose only key, userActivityStream, carries the
 * UserActivityStream.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.stream

import com.google.gson.annotations.SerializedName

internal data class UserActivityStreamWrapper(
    @SerializedName("userActivityStream")
    val userActivityStream: UserActivityStream
)
