/*
 * Carries a message's up-vote, down-vote, abuse-vote and reply counts, mapped from JSON by Gson
 * and made parcelable through @Parcelize.
 */
package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Up-vote, down-vote and reply counts are var so they can be changed in place, while the abuse
 * count stays read-only.
 */
@Parcelize
data class ReactionStats(
    @SerializedName("upVoteCount")
    var upVoteCount: Int,
    @SerializedName("downVoteCount")
    var downVoteCount: Int,
    @SerializedName("abuseVoteCount")
    val abuseVoteCount: Int,
    @SerializedName("replyCount")
    var replyCount: Int
) : Parcelable
