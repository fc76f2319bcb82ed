package com.yahoo.doubleplay.feedconfig.model

/** A topic or publisher that the Discover page offers, with its images for each theme and whether the user follows it. */
data class FeedConfigDiscoverTopic(
    val id: String,
    val name: String,
    val type: String,
    val isFollowed: Boolean,
    val imageUrl: String? = null,
    val imageUrlDark: String? = null,
    val logoUrl: String? = null,
    val logoUrlDark: String? = null
)
