/*
 * Enumerates auto-subscribe modes, with Gson mapping the JSON values "all", "new" and "none" onto
 * them.
 */
package com.yahoo.doubleplay.settings.data.entity

import com.google.gson.annotations.SerializedName
import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
enum class AutoSubscribeMode {
    @SerializedName("all")
    ALL_USERS,
    @SerializedName("new")
    NEW_USER,
    @SerializedName("none")
    NONE
}
