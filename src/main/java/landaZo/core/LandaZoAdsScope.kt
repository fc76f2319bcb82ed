/*
 * Sets up ads and sends engine-status analytics for a post, running all work on a main-thread
 * coroutine scope. getAdsConfig reads the cached config and stops early in three cases: the SDK
 * section is missing, monetization is off, or the user is a subscriber with ads disabled for
 * subscribers. Otherwise it fetches the post's ad config, fills up to four web-view HTML templates
 * through updateAdsWebViewConfig and setupAdsWebViewParameters, and passes everything to the
 * caller's callback. Each tracking method launches a coroutine that sends one status event, and
 * the error variants also send a native error event afterwards.
 */
package landaZo.core

import android.util.Size
import com.google.android.gms.ads.AdRequest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import landaZo.common.analytics.AnalyticsEventType
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.utils.ErrorEventCreator
import landaZo.core.domain.appenum.AdType
import landaZo.core.domain.appenum.AdVendorName
import landaZo.core.domain.appenum.analytics.EngineStatus
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.model.config.PubmaticConfig
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.MarkAsShownInterstitialUseCase
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.logger.OWLogLevel

internal class LandaZoAdsScope(
    private val adsRepository: AdsRepository,
    private val sendEventUseCase: SendEventUseCase,
    private val getConfigUseCase: GetConfigUseCase,
    private val sendErrorEventUseCase: SendErrorEventUseCase,
    private val markAsShownInterstitialForConversation: MarkAsShownInterstitialUseCase,
    private val errorEventCreator: ErrorEventCreator,
    private val adProvider: AdProvider,
    private val resourceProvider: ResourceProvider,
    private val userUseCase: GetUserUseCase,
) : CoroutineScope {

    /**
     * Main dispatching means onConfigReceived runs on the main thread. SupervisorJob keeps one
     * failed launch from cancelling the others. The handler sends any uncaught throwable from a
     * launch to logError instead of letting it crash.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            logError(throwable)
        }

    /**
     * Only the message is logged, so a throwable with a null message appears as "error: null".
     */
    private fun logError(throwable: Throwable) {
        com.google.android.gms.ads.mediation.customevent.OWLogger.log(
            OWLogLevel.ERROR,
            "error: ${throwable.message}"
        )
    }

    /**
     * A null postId is sent as an empty string. Both trackEngineInitializeError overloads await
     * this suspend call before sending their error event.
     */
    suspend fun trackEngineInitializeErrorStatus(postId: String?) {
        sendEventUseCase.sendEvent(
            eventType = AnalyticsEventType.ENGINE_STATUS,
            eventData = SendEventUseCase.EventData(
                postId = postId.orEmpty(),
                engineStatus = EngineStatus.INITIALIZE_ERROR,
            ),
        )
    }

    // Fills the placeholders of the ad HTML template with page, device and app values.
    suspend fun setupAdsWebViewParameters(
        adsWebView: AdsWebViewData?,
        pageUrl: String,
        response: LandaZoResponse<AdConfig>?
    ): AdsWebViewData? {
        // A missing web view stays missing, so updateAdsWebViewConfig leaves that slot null.
        if (adsWebView == null) return null

        // With no template there is nothing to fill. A copy with null html is returned rather than
        // the original object.
        var html = adsWebView.html ?: return adsWebView.copy(html = null)
        // The escaped dollar makes the pattern the literal text ${PAGE_URL}, not a Kotlin string
        // template. replace swaps every occurrence.
        html = html.replace("\${PAGE_URL}", pageUrl)
        // A null ad id becomes an empty string, so the placeholder is removed rather than left in
        // the HTML.
        html = html.replace("\${AID_IDFA}", adProvider.getAdId().orEmpty())
        // Reads the version name of the app's own package. toString turns it into text even when
        // versionName is null.
        html = html.replace(
            "\${APP_VERSION}",
            with (resourceProvider.context.packageManager.getPackageInfo(
                resourceProvider.context.packageName, 0)
            ) {
                this.versionName.toString()
            }
        )

        // The banner tag is filled only when the ad config call succeeded. For an error or null
        // response, the ${DFP_BANNER_AD_UNIT} placeholder stays in the HTML.
        if (response is LandaZoResponse.Success) {
            val adConfig = response.data
            html = html.replace("\${DFP_BANNER_AD_UNIT}", adConfig.getBannerTag())
        }

        return adsWebView.copy(html = html)
    }

    suspend fun shouldDisableAdsForCurrentUser(spotId: String, config: Config): Boolean {
        // getAdsConfig passes its postId here as spotId. The result is true only when the lookup
        // succeeds, the user's SSO data marks a subscriber, and disableAdsForSubscribers is true.
        // For example, a subscriber with disableAdsForSubscribers null gets false, and so does any
        // failed lookup.
        return when (val result = userUseCase.invoke(spotId)) {
            is LandaZoResponse.Success -> {
                val user = result.data
                user.ssoData?.isSubscriber == true && (config.mobileSdk?.disableAdsForSubscribers ?: false)
            }
            is LandaZoResponse.Error -> {
                false
            }
        }
    }

    suspend fun updateAdsWebViewConfig(
        adsWebViewConfig: AdsWebViewConfig?,
        pageUrl: String,
        response: LandaZoResponse<AdConfig>?
    ): AdsWebViewConfig? {
        // All four slots are filled independently with the same page URL and ad response. A null
        // slot stays null.
        if (adsWebViewConfig == null) return null

        val updatedA = setupAdsWebViewParameters(
            adsWebViewConfig.adsWebViewA,
            pageUrl,
            response
        )

        val updatedB = setupAdsWebViewParameters(
            adsWebViewConfig.adsWebViewB,
            pageUrl,
            response
        )

        val updatedC = setupAdsWebViewParameters(
            adsWebViewConfig.adsWebViewC,
            pageUrl,
            response
        )

        val updatedD = setupAdsWebViewParameters(
            adsWebViewConfig.adsWebViewD,
            pageUrl,
            response
        )

        return adsWebViewConfig.copy(
            adsWebViewA = updatedA,
            adsWebViewB = updatedB,
            adsWebViewC = updatedC,
            adsWebViewD = updatedD
        )
    }

    /**
     * Returns at once. The callback runs later, and only on the success path; every early exit or
     * config error is only logged.
     */
    fun getAdsConfig(
        postId: String,
        onConfigReceived: (response: LandaZoResponse<AdConfig>, isMonetized: Boolean, adsWebViewConfig: AdsWebViewConfig?, pubmaticConfig: PubmaticConfig?) -> Unit,
        pageUrl: String
    ) {
        launch {
            when (val configResponse = getConfigUseCase.getCachedConfig()) {
                is LandaZoResponse.Success -> {
                    val config = configResponse.data

                    // This check comes first because later steps read disableAdsForSubscribers,
                    // adsWebViewConfig and pubmaticConfig from mobileSdk. The smart cast after it
                    // lets those reads skip null handling.
                    if (config.mobileSdk == null) {
                        logError(Throwable("Corrupt config data"))
                        return@launch
                    }

                    val initConfig = config.init
                    // Short-circuit || means the suspending user lookup runs only when init exists
                    // and monetized is true.
                    if (initConfig == null
                        || !initConfig.monetized
                        || shouldDisableAdsForCurrentUser(postId, config)
                    ) {
                        logError(Throwable("Ads are disabled: monetized=${initConfig?.monetized}, disableAdsForSubscribers=${config.mobileSdk.disableAdsForSubscribers}"))
                        return@launch
                    }

                    // The response may be an error. It is still used for templating, leaving the
                    // banner placeholder unfilled, and is still passed to the callback.
                    val adsConfigResponse = adsRepository.getAdsConfig(postId = postId)
                    // Always true here, since the check above returned when monetized was false.
                    val isMonetized = initConfig.monetized
                    val adsWebViewConfig = updateAdsWebViewConfig(
                        config.mobileSdk.adsWebViewConfig, pageUrl, adsConfigResponse
                    )
                    val pubmaticConfig = config.mobileSdk.pubmaticConfig

                    onConfigReceived(adsConfigResponse, isMonetized, adsWebViewConfig, pubmaticConfig)
                }
                is LandaZoResponse.Error -> {
                    logError(configResponse.error)
                }
            }
        }
    }

    /**
     * The constructor property has the same name as this method. Inside launch, the name refers to
     * the use case, and invoke calls it.
     */
    fun markAsShownInterstitialForConversation(postId: String) {
        launch {
            markAsShownInterstitialForConversation.invoke(postId)
        }
    }

    fun trackEngineInitializeError(postId: String?, adsErrorCode: Int) {
        launch {
            trackEngineInitializeErrorStatus(postId)
            // Maps the four Google Mobile Ads error codes to readable text. Any other code gives
            // "Unknown error".
            val message = when (adsErrorCode) {
                AdRequest.ERROR_CODE_INTERNAL_ERROR -> {
                    "Something happened internally; for instance, an invalid response was received from the ad server."
                }
                AdRequest.ERROR_CODE_INVALID_REQUEST -> {
                    "The ad request was invalid; for instance, the ad unit ID was incorrect."
                }
                AdRequest.ERROR_CODE_NETWORK_ERROR -> {
                    "The ad request was unsuccessful due to network connectivity."
                }
                AdRequest.ERROR_CODE_NO_FILL -> {
                    "The ad request was successful, but no ad was returned due to lack of ad inventory."
                }
                else -> "Unknown error"
            }
            val event = errorEventCreator.createNativeError(message)
            // Within one launch the suspending calls run in order, so the status event is sent
            // before the error event.
            sendErrorEventUseCase(postId = postId, event = event)
        }
    }

    fun trackEngineInitializeError(postId: String?, adsErrorMessage: String?) {
        launch {
            trackEngineInitializeErrorStatus(postId)
            // A null message falls back to a generic text, so an error event is always sent.
            val event = errorEventCreator.createNativeError(adsErrorMessage ?: "Something went wrong")
            sendErrorEventUseCase(postId = postId, event = event)
        }
    }

    fun trackEngineInitialized(postId: String?, adType: AdType, size: Size?, adVendorName: AdVendorName) {
        launch {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.ENGINE_STATUS,
                eventData = SendEventUseCase.EventData(
                    postId = postId.orEmpty(),
                    targetType = adType.value,
                    inView = if (adType == AdType.BANNER) "${size?.width}x${size?.height} ${adType.value}" else null,
                    engineVendorName = adVendorName.value,
                    engineStatus = EngineStatus.INITIALIZE
                ),
            )
        }
    }

    /**
     * postId is non-null here and is sent unchanged, unlike the initialize paths that default null
     * to empty.
     */
    fun trackEngineMonetizationLoaded(postId: String) {
        launch {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.ENGINE_STATUS,
                eventData = SendEventUseCase.EventData(
                    postId = postId,
                    engineStatus = EngineStatus.MONETIZATION_LOAD
                ),
            )
        }
    }

    /**
     * Same shape as the monetization event, but with the WILL_INITIALIZE status.
     */
    fun trackEngineWillInitialize(postId: String) {
        launch {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.ENGINE_STATUS,
                eventData = SendEventUseCase.EventData(
                    postId = postId,
                    engineStatus = EngineStatus.WILL_INITIALIZE
                ),
            )
        }
    }
}
