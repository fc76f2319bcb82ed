package com.yahoo.news.location.model

/** The user's location as the local features use it: its place id ([woeId]), name and coordinates. */
data class UserLocation(
    val woeId: String = "",
    val name: String? = null,
    val pageType: String? = null,
    val pSec: String? = null,
    val lat: String? = null,
    val lon: String? = null,
    val description: String? = null
)
