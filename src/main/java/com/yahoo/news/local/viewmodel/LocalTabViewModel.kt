/*
 * Builds the "local" tab's feed on top of InfiniteScrollViewModel, supplying one news model plus
 * extra models held in a map keyed by integers. On construction it may start saving the user's
 * location, then creates every model from its factory with viewModelScope, so each one's lifetime
 * ends with this view model. The location header sits at key 0, weather at key 1, and local
 * events, when the feature flag is on, at a key read from another flag.
 */
package com.yahoo.news.local.viewmodel

import androidx.lifecycle.viewModelScope
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.news.ads.repository.AdsRepository
import com.yahoo.news.common.viewmodel.ContentViewModel
import com.yahoo.news.common.viewmodel.InfiniteScrollViewModel
import com.yahoo.news.common.viewmodel.ModelSource
import com.yahoo.news.event.viewmodel.LocalEventsStreamModelFactory
import com.yahoo.news.location.repository.LocationRepository
import com.yahoo.news.location.repository.UserLocationRepository
import com.yahoo.news.location.viewmodel.LocationHeaderStreamModel
import com.yahoo.news.weather.viewmodel.WeatherStreamModelFactory
import kotlinx.coroutines.launch

class LocalTabViewModel(
    private val sharedStore: SharedStore,
    private val locationRepository: LocationRepository,
    private val userLocationRepository: UserLocationRepository,
    featureFlags: NewsFeatureFlags,
    yConfigParameters: YConfigParameters,
    logging: Logger,
    streamAdsRepository: AdsRepository,
    localNewsStreamModelFactory: LocalNewsStreamModelFactory,
    locationHeaderStreamModel: LocationHeaderStreamModel?,
    weatherStreamModelFactory: WeatherStreamModelFactory,
    localEventsStreamModelFactory: LocalEventsStreamModelFactory
) : InfiniteScrollViewModel(
    ContentViewModel("local"),
    yConfigParameters,
    featureFlags,
    sharedStore,
    logging,
    streamAdsRepository
) {

    init {
        // Resolve and store the user's location when none has been saved yet
        if (sharedStore.getUUIDState().isNullOrBlank()) {
            // The launch is asynchronous, so newsModel and configModels are assigned before the
            // location has been fetched and saved.
            viewModelScope.launch {
                userLocationRepository.setLocation(locationRepository.getBestLocation())
            }
        }

        newsModel = localNewsStreamModelFactory.getModel(viewModelScope)
        // Values are nullable because the injected location header model may be null, leaving key
        // 0 mapped to null.
        val models = mutableMapOf<Int, ModelSource?>(
            0 to locationHeaderStreamModel,
            1 to weatherStreamModelFactory.getModel(viewModelScope)
        )
        if (featureFlags.enableLocalEvents.value) {
            // The flag value can overwrite an existing key: a position of 1 replaces the weather
            // model, and 0 replaces the header.
            models[featureFlags.localEventsPosition.value] =
                localEventsStreamModelFactory.getModel(viewModelScope)
        }
        configModels = models
    }
}
