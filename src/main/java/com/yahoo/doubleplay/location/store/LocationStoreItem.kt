package com.yahoo.doubleplay.location.store

/** The user's chosen location as the SDK keeps it: its place id, city and coordinates. */
data class LocationStoreItem(
    val woeId: String? = null,
    val cityName: String? = null,
    val pageType: String? = null,
    val pSec: String? = null,
    val lat: String? = null,
    val lon: String? = null,
    val description: String? = null
)
