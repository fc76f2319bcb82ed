/*
 * Picks the ads web view variant for a post. It reads the cached config, asks the A/B test
 * repository for the group using the post id and the test versions, and maps that group letter to
 * the matching variant.
 */
package landaZo.core.domain.usecase

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.AbTestGroupRepositoryImpl
import landaZo.core.domain.model.config.AdsWebViewData

internal class GetRelevantAdsWebViewData constructor(
    private val abTestGroupRepository: AbTestGroupRepositoryImpl,
    private val getConfigUseCase: GetConfigUseCase,
) {

    suspend fun execute(postId: String): AdsWebViewData? {
        // Only the cached config is read; an Error response returns null before the A/B repository
        // is consulted.
        return when (val cachedConfigResponse = getConfigUseCase.getCachedConfig()) {
            is LandaZoResponse.Success -> {
                // mobileSdk and adsWebViewConfig may both be absent, so each lettered branch below
                // can still yield null.
                val adsWebViewConfig = cachedConfigResponse.data.mobileSdk?.adsWebViewConfig
                val abTestVersionData = getConfigUseCase.getAbTestVersions()
                // The user's A/B test group picks which ads web view variant is used
                when (abTestGroupRepository.getRelevantAdsWebViewData(
                    spotId = postId,
                    versions = abTestVersionData
                )) {
                    "A" -> adsWebViewConfig?.adsWebViewA
                    "B" -> adsWebViewConfig?.adsWebViewB
                    "C" -> adsWebViewConfig?.adsWebViewC
                    "D" -> adsWebViewConfig?.adsWebViewD
                    else -> null
                }
            }
            is LandaZoResponse.Error -> {
                null
            }
        }
    }

}
