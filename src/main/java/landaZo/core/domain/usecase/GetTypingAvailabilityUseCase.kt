/*
 * Decides whether typing indicators and blitz chat are available to a user. It reads the current
 * typing and blitz user sets from the repository, then combines each set with flags from the
 * cached config and a per-set cap.
 */
package landaZo.core.domain.usecase

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.BlitzTypingRepository

internal class GetTypingAvailabilityUseCase constructor(
    private val repository: BlitzTypingRepository,
    private val getConfigUseCase: GetConfigUseCase
) {
    /**
     * Both sets share this cap: with 2 users present the feature stays available, with 3 it turns
     * off.
     */
    private val maxTypingUsers = 3

    suspend fun execute(typingParams: TypingParams): RealTimeAvailability {
        val loggedInUserId = typingParams.userId
        // A null or blank user id turns both features off before any repository or config call.
        if (loggedInUserId.isNullOrBlank()) return RealTimeAvailability(false, false)
        val typingSet: Set<String> = repository.getTypingUsers()
        val roomSet: Set<String> = repository.getBlitzUsers()

        // getConfig throws the cached error instead of returning unavailable, so a failed config
        // makes execute fail.
        val typingConfig = getConfig()
        val isTypingAvailable =
            typingConfig.mobileSdk?.isRealTimeEnabled == true &&
                    typingConfig.mobileSdk?.isTypingEnabled == true &&
                    typingSet.size < maxTypingUsers &&
                    !typingSet.contains(loggedInUserId)

        val blitzConfig = getConfig()
        val isBlitzChatAvailable =
            blitzConfig.mobileSdk?.isRealTimeEnabled == true &&
                    blitzConfig.mobileSdk?.isBlitzEnabled == true &&
                    roomSet.size < maxTypingUsers &&
                    !roomSet.contains(loggedInUserId)

        return RealTimeAvailability(isTypingAvailable, isBlitzChatAvailable)
    }

    private fun getConfig(): Config {
        return when (val cachedConfigResponse = getConfigUseCase.getCachedConfig()) {
            is LandaZoResponse.Success -> cachedConfigResponse.data
            is LandaZoResponse.Error -> throw cachedConfigResponse.error
        }
    }

    class TypingParams(val userId: String?)
}
