package com.yahoo.doubleplay.feedconfig.model

/** A titled section of the Discover page and its topics. */
data class FeedConfigDiscoverSection(val title: String, val topics: List<FeedConfigDiscoverTopic>)
