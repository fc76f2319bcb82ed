/*
 * Applies a finished ad configuration load to the shared manager. Only a successful response
 * copies the ad config, the load-ads flag and the web view config onto the manager, and only then
 * is a change signalled.
 */
package landaZo.core.presentation.flow.ads

import functions.QuadFunction
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.PubmaticConfig

internal class ConfigurationLoadedCallback(
    private val manager: AdvertisementManager,
) : QuadFunction<LandaZoResponse<AdConfig>, Boolean, AdsWebViewConfig?, PubmaticConfig, Unit> {

    override fun invoke(
        response: LandaZoResponse<AdConfig>,
        shouldLoadAds: Boolean,
        webViewConfig: AdsWebViewConfig?,
        pubmaticConfig: PubmaticConfig,
    ) {
        // Any response other than Success is ignored, so the manager keeps its earlier values and
        // no signal is sent.
        if (response is LandaZoResponse.Success<AdConfig>) {
            manager.adConfig = response.data
            manager.flag = shouldLoadAds
            manager.webViewConfig = webViewConfig

            // This fires after all three fields are set, so observers read the new values.
            manager.configLiveData.l(Unit)
        }
    }
}
