package landaZo.core.domain.usecase

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.repository.UserRepository

/**
 * UseCase to determine if an interstitial should be shown for a conversation
 * Checks all conditions: interstitial enabled, login status, ads repository state and monetization
 */
internal class ShouldShowInterstitialUseCase(
    private val getConfigUseCase: GetConfigUseCase,
    private val userRepository: UserRepository,
    private val adsRepository: AdsRepository,
) {

    /**
     * Determines if an interstitial can be shown for the given conversation
     * @param conversationId The conversation ID
     * @return true if interstitial should be shown, false otherwise
     */
    suspend fun execute(conversationId: String): Boolean {
        // Only the cached config is consulted; any error response yields false rather than
        // retrying or fetching fresh config.
        val configResponse = getConfigUseCase.getCachedConfig()
        return when (configResponse) {
            is LandaZoResponse.Success -> canShowInterstitialForConversation(conversationId, configResponse.data)
            is LandaZoResponse.Error -> false
        }
    }

    /**
     * Checks if interstitial can be shown for a specific conversation
     * @param conversationId The conversation ID
     * @param config The configuration containing monetization settings
     * @return true if interstitial can be shown, false otherwise
     */
    suspend fun canShowInterstitialForConversation(conversationId: String, config: Config): Boolean {
        // A missing mobileSdk section means no interstitial settings exist, so nothing is shown.
        val mobileSdk = config.mobileSdk ?: return false

        if (!mobileSdk.isInterstitialEnabled) {
            return false
        }

        val isUserLoggedIn = userRepository.isLoggedIn()
        // Logged-in users are excluded only when the config explicitly asks for it; anonymous
        // users always continue to the next check.
        if (isUserLoggedIn && mobileSdk.disableInterstitialOnLogin) {
            return false
        }

        // At most one interstitial per conversation: once recorded as shown for this id, later
        // calls return false.
        val hasAlreadyShown = adsRepository.hasShownInterstitial(conversationId)
        if (hasAlreadyShown) {
            return false
        }

        val initApi = config.init
        // A missing init section or a null monetized flag counts as not monetized.
        return initApi?.monetized == true
    }
}
