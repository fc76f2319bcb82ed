/*
 * Looks up ad placement configs by ID, answering from an in-memory cache when it can and otherwise
 * asking registered providers in priority order. A cache hit is returned at once, while a
 * background coroutine on the shared IO dispatcher asks the providers again and replaces the
 * cached entry if a provider now holds a different one. Providers live in a sorted set, so the
 * lowest priority number is consulted first and the first provider holding the ID wins. The
 * constructor also starts collecting readyState through FilteringCollector into
 * PlacementConfigReadyCollector.
 */
package com.quatador.mobile.ads.sponsoredmoments.config

import android.content.Context
import android.util.Log
import androidx.compose.ui.platform.PlacementConfigReadyCollector
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AdPlacementConfigManager(private val context: Context) {
    /**
     * Only cachePlacement writes here, and only for a non-null placement keyed by its own
     * placementId.
     */
    internal val cachedPlacements = ConcurrentHashMap<String, AdPlacementConfig?>()
    /**
     * Sorted by compareTo, so a provider whose priority equals one already present counts as a
     * duplicate and is not added.
     */
    private val providers = ConcurrentSkipListSet<ConfigProvider>()

    private val readyState = MutableStateFlow(false)

    init {
        CoroutineScope(SponsoredMomentsComponents.getInstance().ioDispatcher).launch {
            // only true ready-state values reach the callback
            val callback = PlacementConfigReadyCollector(this@AdPlacementConfigManager, 3)
            val filteredFlow =
                FilteringCollector(callback)
            readyState.collect(filteredFlow)
        }
    }

    /**
     * On a miss the provider walk runs on the calling thread, while a hit may return a value that
     * the background walk is about to replace.
     */
    fun getPlacementById(placementId: String): AdPlacementConfig? {
        // return from cache
        cachedPlacements[placementId]?.let {
            Log.d(TAG, "Found placement for ID: $placementId in cache")
            CoroutineScope(SponsoredMomentsComponents.getInstance().ioDispatcher).launch {
                fetchFromProviders(placementId)
            }
            return it
        }

        val placement = fetchFromProviders(placementId)
        if (placement == null) {
            Log.w(TAG, "No placement found for ID: $placementId")
        }

        return placement
    }

    fun cachePlacement(placement: AdPlacementConfig?) {
        placement?.placementId?.let {
            cachedPlacements[it] = placement
            Log.d(TAG, "Added placement with ID: " + placement.placementId)
        }
    }

    /** Adds a provider that placement configs are read from, in priority order. */
    fun getProviders(): Set<ConfigProvider> = providers

    fun addProvider(provider: ConfigProvider) {
        providers.add(provider)
    }

    /**
     * Example: providers with priorities 1 and 3 both hold the ID, so priority 1 is asked first
     * and its config is returned and cached; if only 3 holds it, 3 answers.
     */
    private fun fetchFromProviders(placementId: String): AdPlacementConfig? {
        providers.forEach { provider ->
            val placement = provider.getPlacements().getOrElse(placementId) { null }
            if(placement != null) {
                val cachedPlacement = cachedPlacements[placementId]
                if (!placement.equals(cachedPlacement)) {
                    cachePlacement(placement)
                    Log.d(TAG, "Fetched placement for ID: $placementId from provider ${provider.getProviderName()}")
                } else {
                    Log.d(TAG, "Placement for ID: $placementId from provider ${provider.getProviderName()} is same as cached")
                }
                return placement
            }
        }
        return null
    }

    companion object {
        private const val TAG = "AdPlacementConfigManager"
    }

}
