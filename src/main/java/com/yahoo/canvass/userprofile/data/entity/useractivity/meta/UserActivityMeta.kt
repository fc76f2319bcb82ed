/*
 * Gson model of a user's activity totals (followees, followers, upvotes received and comments) and
 * of whether they are followed; the comment count and follow flag are var, so they can change
 * after parsing.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.meta

import com.google.gson.annotations.SerializedName

internal data class UserActivityMeta(
  @SerializedName("followeeCount")
  val followeeCount: Int,
  @SerializedName("followerCount")
  val followerCount: Int,
  @SerializedName("upVoteReceived")
  val upVoteReceived: Int,
  @SerializedName("totalCommentCount")
  var totalCommentCount: Int,
  @SerializedName("isFollowing")
  var isFollowing: Boolean
)
