package com.yahoo.news.location.repository

import com.yahoo.news.location.model.UserLocation
import kotlinx.coroutines.flow.Flow

/** The user's location: the current one and each one set after it. */
abstract class UserLocationRepository {
    abstract fun getLocation(): Flow<UserLocation>

    @get:JvmName("locationFlow")
    val location: Flow<UserLocation> get() = getLocation()

    abstract suspend fun setLocation(location: UserLocation)
}
