package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcelable

import j.k.i.d0.b

import kotlinx.android.parcel.Parcelize

/**
 * Counts are non-null Ints; upvotes, downvotes and replies are var so they can change in place,
 * while abuseVoteCount stays fixed.
 */
@Parcelize
data class ReactionStats(
    @b("upVoteCount")
    var upVoteCount: Int,
    @b("downVoteCount")
    var downVoteCount: Int,
    @b("abuseVoteCount")
    val abuseVoteCount: Int,
    @b("replyCount")
    var replyCount: Int
) : Parcelable
