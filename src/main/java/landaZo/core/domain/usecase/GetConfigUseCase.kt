/*
 * Loads the configuration for a spot and post, then runs follow-up requests that depend on it.
 * getConfig fetches from the server, prefetches ads and saves A/B groups when the post is
 * monetized, and loads the user to set the login status. initializeConfig clears ads first, then
 * initializes the config, loads ads when monetized, and always saves and stores the A/B versions.
 * Any error response ends the chain and is returned; otherwise the config response passes through
 * unchanged.
 */
package landaZo.core.domain.usecase

import landaZo.common.login.LoginStatus
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.AbTestVersionData
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.AbTestGroupRepository
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.ConfigRepository

@Suppress("TooManyFunctions", "LongParameterList")
internal class GetConfigUseCase(
    private val authorizationRepository: AuthorizationRepository,
    private val configRepository: ConfigRepository,
    private val adsRepository: AdsRepository,
    private val abTestGroupsRepository: AbTestGroupRepository,
    private val getUserUseCase: GetUserUseCase
) {

    class ConfigParams(
        val spotId: String,
        val postId: String
    )

    private suspend fun getInitializationRequests(
        postId: String,
        configResponse: LandaZoResponse<Config>
    ): LandaZoResponse<Config> {
        when (configResponse) {
            is LandaZoResponse.Error -> return configResponse
            is LandaZoResponse.Success -> {
                // Comparing to true treats a null init block or a null flag as not monetized.
                if (configResponse.data.init?.monetized == true) {
                    val monetizedResponse = adsRepository.prefetchAds(postId)
                    // The ads error is rewrapped so it fits the Config response type, and the A/B
                    // save and user lookup are skipped.
                    if (monetizedResponse is LandaZoResponse.Error) return LandaZoResponse.Error(monetizedResponse.error)
                    // On this path A/B groups are saved only for monetized posts; a missing
                    // version list saves an empty set.
                    val abTestGroups = configResponse.data.abTestVersions?.abTestVersionsData ?: setOf()
                    abTestGroupsRepository.saveAbTestGroups(postId, abTestGroups)
                }
                // Runs for every successful config, monetized or not, with view tracking turned
                // off.
                val loadUserResponse = getUserUseCase.getUser(postId, trackView = false)
                when (loadUserResponse) {
                    is LandaZoResponse.Success -> {
                        val loginStatus =
                            if (loadUserResponse.data.registered) LoginStatus.LOGGEDIN else LoginStatus.LOGOUT
                        // The login status is set only on success; a failed lookup leaves the
                        // earlier status in place.
                        authorizationRepository.setLoginStatus(loginStatus)
                    }

                    is LandaZoResponse.Error -> {
                        return LandaZoResponse.Error(loadUserResponse.error)
                    }
                }
            }
        }

        /**
         * The caller gets the config response, not the user data.
         */
        return configResponse
    }

    suspend fun getConfig(data: ConfigParams): LandaZoResponse<Config> {
        val configResponse = configRepository.getConfigFromServer(data.spotId, data.postId)
        return getInitializationRequests(data.postId, configResponse)
    }

    suspend fun initializeConfig(data: ConfigParams): LandaZoResponse<Config> {
        // Ads are cleared before the config request, so they are gone even if that request fails.
        adsRepository.clearAds()

        val configResponse = configRepository.initConfig(data.spotId, data.postId)
        return fetchInitializationRequests(data.postId, configResponse)
    }

    private suspend fun fetchInitializationRequests(
        postId: String,
        configResponse: LandaZoResponse<Config>
    ): LandaZoResponse<Config> {
        when (configResponse) {
            is LandaZoResponse.Error -> return configResponse
            is LandaZoResponse.Success -> {
                if (configResponse.data.init?.monetized == true) {
                    val monetizedResponse = adsRepository.loadAds(postId)
                    if (monetizedResponse is LandaZoResponse.Error) return LandaZoResponse.Error(monetizedResponse.error)
                }
                // Unlike getConfig, this runs for every successful config, so versions are saved
                // even when ads are not loaded.
                val abTestGroups = configResponse.data.abTestVersions?.abTestVersionsData ?: setOf()
                abTestGroupsRepository.saveAbTestGroups(postId, abTestGroups)
                abTestGroupsRepository.storeAbTestVersions(abTestGroups)
            }
        }
        return configResponse
    }

    val repository: ConfigRepository get() = configRepository

    fun getCachedConfig(): LandaZoResponse<Config> = configRepository.getCachedConfig()

    /**
     * Reads only the cached config; an error or missing version list yields an empty set.
     */
    fun getAbTestVersions(): Set<AbTestVersionData> {
        val config = getCachedConfig()
        return when (config) {
            is LandaZoResponse.Error -> emptySet()
            is LandaZoResponse.Success -> config.data.abTestVersions?.abTestVersionsData ?: emptySet()
        }
    }
}
