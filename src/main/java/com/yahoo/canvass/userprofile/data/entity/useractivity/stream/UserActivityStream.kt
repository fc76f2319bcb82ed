/*
 * Holds the activity payload: the index string, a count read from totalActivity, and the list of
 * wrapped entries.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.stream

import com.google.gson.annotations.SerializedName

internal data class UserActivityStream(
    @SerializedName("index")
    val index: String?,
    @SerializedName("totalActivity")
    val count: Int,
    @SerializedName("userActivityList")
    val userActivityList: List<UserActivityWrapper>
)
