/*
 * Holds one element of userActivityList, pairing a UserActivity with an ActivityEntity, both
 * non-null, and an optional ContextInfo read from contextInfo.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.stream

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.ContextInfo

internal data class UserActivityWrapper(
    @SerializedName("userActivity")
    val userActivity: UserActivity,
    @SerializedName("contextInfo")
    val contextInfo: ContextInfo?,
    @SerializedName("activityEntity")
    val activityEntity: ActivityEntity
)
