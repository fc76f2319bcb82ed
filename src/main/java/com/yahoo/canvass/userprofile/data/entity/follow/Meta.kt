/*
 * Gson model of a follow list response: its users, a count and an index string, and the users list
 * may be null.
 */
package com.yahoo.canvass.userprofile.data.entity.follow

import com.google.gson.annotations.SerializedName

internal data class Meta(
    @SerializedName("index")
    val index: String?,
    @SerializedName("count")
    val count: Int,
    @SerializedName("users")
    val users: List<FollowUser>?
)
