/*
 * Gson top-level wrapper that holds the meta block of a follow list response.
 */
package com.yahoo.canvass.userprofile.data.entity.follow

import com.google.gson.annotations.SerializedName

internal data class FollowUsersListWrapper(
    @SerializedName("meta")
    val meta: Meta?
)
