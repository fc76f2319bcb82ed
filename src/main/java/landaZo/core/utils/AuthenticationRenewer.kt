/*
 * Recovers the session after an authentication error: under a mutex it clears local session data,
 * renews the session, then renews the SSO login for the previous user when SSO was on before the
 * reset and the freshly fetched config still enables it. The isRecovering flag and recoveryMutex
 * together merge overlapping calls into one recovery.
 */
package landaZo.core.utils

import com.google.android.gms.ads.mediation.customevent.OWLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.repository.UserRepository
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase
import landaZo.core.utils.logger.OWLogLevel

internal class AuthenticationRenewer(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val resetLocalSessionDataUseCase: ResetLocalSessionDataUseCase,
    private val userRepository: UserRepository,
    private val configRepository: ConfigRepository,
    private val sdkManager: LandaZoSdkManager,
) {

    /**
     * Reset to false only when a recovery finishes, so a caller that finds it false after getting
     * the lock knows its request was already handled.
     */
    private var isRecovering = false

    private val recoveryMutex = Mutex()

    suspend fun recoverFromAuthenticationError() {
        // Set before locking, so callers waiting on the mutex skip a recovery that an earlier caller already finished
        isRecovering = true
        recoveryMutex.withLock {
            if (!isRecovering) return@withLock

            OWLogger.log(OWLogLevel.DEBUG, "Recovering from error code 403")

            // Both values are read before the reset, so the SSO step uses the user and setting of
            // the session being replaced.
            val wasSsoEnabled = sharedPreferencesProvider.isSsoEnabled()
            val userId = sharedPreferencesProvider.getUserId()

            resetLocalSessionDataUseCase()
            userRepository.renewSession("default")
            loginIfSsoEnabled(userId, wasSsoEnabled)

            isRecovering = false
        }
    }

    private suspend fun loginIfSsoEnabled(userId: String, wasSsoEnabled: Boolean) {
        if (wasSsoEnabled) {
            // A failed config fetch or a missing init section counts as SSO disabled, so no login
            // is attempted.
            val ssoEnabled = when (val result = configRepository.getConfig()) {
                is LandaZoResponse.Success -> result.data.init?.ssoEnabled ?: false
                is LandaZoResponse.Error -> false
            }

            if (ssoEnabled) {
                sdkManager.loginDelegate?.renewSsoLogin(userId)
            }
        }
    }
}
