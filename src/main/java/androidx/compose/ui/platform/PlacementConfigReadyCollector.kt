package androidx.compose.ui.platform

import com.quatador.mobile.ads.sponsoredmoments.config.AdPlacementConfigManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * A shrunk collector of the ads SDK. Kind 3 is the placement config manager's ready collector:
 * once its providers are ready, each cached placement is read again from them (a cache hit
 * refreshes it in the background).
 */
class PlacementConfigReadyCollector(private val owner: Any?, private val kind: Int) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        when (kind) {
            3 -> {
                val manager = owner as AdPlacementConfigManager
                manager.cachedPlacements.keys.forEach { manager.getPlacementById(it) }
            }
        }
    }
}
