package com.yahoo.news.location.repository

import com.yahoo.news.location.model.UserLocation

/** Finds where the user is from the request's address. */
interface LocationRepository {
    suspend fun getLocationByIp(): UserLocation
}
