/*
 * Serves ads work from one IO coroutine scope. loadAdsConfig fetches a post's ad config and pairs
 * it with the monetized flag and vendor configs of the cached config. The track methods each
 * launch a fire-and-forget ENGINE_STATUS event. Both return at once, and onLoaded is invoked on an
 * IO worker thread, not the main thread.
 */
package landaZo.core.presentation.flow.ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import landaZo.common.analytics.AnalyticsEventType
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.AdType
import landaZo.core.domain.appenum.AdVendorName
import landaZo.core.domain.appenum.analytics.EngineStatus
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.PubmaticConfig
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.inerfaces.AdsTracker

/**
 * Loads a post's ad config from the ads repository (ads are on when the spot's cached config is
 * monetized) and reports the ad engine's states as ENGINE_STATUS events.
 */
internal class AdsTrackerImpl(
    private val adsRepository: AdsRepository,
    private val getConfigUseCase: GetConfigUseCase,
    private val sendEventUseCase: SendEventUseCase,
) : AdsTracker {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or the other launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun loadAdsConfig(
        postId: String,
        spotId: String,
        onLoaded: (LandaZoResponse<AdConfig>, Boolean, AdsWebViewConfig?, PubmaticConfig?) -> Unit
    ) {
        scope.launch {
            // A cached result that is not Success yields null, so monetized becomes false and both
            // vendor configs null.
            val config = (getConfigUseCase.getCachedConfig() as? LandaZoResponse.Success)?.data
            // The repository result is the first argument, so it is fetched before the flags are
            // read and the callback runs.
            onLoaded(
                adsRepository.getAdConfigData(postId),
                config?.init?.monetized == true,
                config?.mobileSdk?.adsWebViewConfig,
                config?.mobileSdk?.pubmaticConfig,
            )
        }
    }

    /**
     * Lifecycle states carry neither a vendor nor a target type.
     */
    override fun trackAdInitialized(postId: String) = track(postId, EngineStatus.INITIALIZED, null)

    override fun trackAdLoadStarted(postId: String) = track(postId, EngineStatus.LOAD_STARTED, null)

    override fun trackAdLoadFailed(postId: String) = track(postId, EngineStatus.LOAD_FAILED, null)

    /**
     * Only impressions send the vendor and ad type, as their value strings.
     */
    override fun trackAdEvent(postId: String, tag: String?, type: AdType, vendor: AdVendorName) =
        track(postId, EngineStatus.IMPRESSION, vendor.value, type.value)

    /**
     * targetType defaults to null, which the three lifecycle states rely on.
     */
    private fun track(postId: String, status: EngineStatus, vendor: String?, targetType: String? = null) {
        scope.launch {
            // Any failure while sending is swallowed, so analytics errors never reach the scope or
            // the ad flow.
            runCatching {
                sendEventUseCase.sendEvent(
                    AnalyticsEventType.ENGINE_STATUS,
                    SendEventUseCase.EventData(postId, engineStatus = status, engineVendorName = vendor, targetType = targetType),
                )
            }
        }
    }
}
