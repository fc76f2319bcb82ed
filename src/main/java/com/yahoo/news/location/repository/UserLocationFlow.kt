package com.yahoo.news.location.repository

import com.yahoo.doubleplay.location.store.LocationStoreItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the location currently held in the repository's store.
 */
internal suspend fun FlowCollector<LocationStoreItem>.emitLocation(repository: UserLocationRepositoryImpl) =
    emit(repository.store.getLocation())
