/*
 * Gson wrapper whose userActivity field holds the UserActivityMeta, or null when it is absent.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.meta

import com.google.gson.annotations.SerializedName

internal data class UserActivityMetaWrapper(
  @SerializedName("userActivity")
  val userActivity: UserActivityMeta?
)
