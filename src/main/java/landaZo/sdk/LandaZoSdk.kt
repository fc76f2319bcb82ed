/*
 * Each entry point looks up the core component and, when there is one, launches a suspend call on
 * an IO coroutine and passes the response to a handler built around the host's callback. init has
 * to run first, because it stores the spot id and injects the core that every later call reads its
 * component from. Without a component, a call answers SdkDisabledException straight away on the
 * caller's thread. Every launched call shares one scope.
 */
package landaZo.sdk

import android.content.Context
import callbacks.CompletionCallback
import callbacks.ResponseCallback
import com.google.android.exoplayer2.util.ConversationSpotId
import di.CoreComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import landaZo.common.SpotException
import landaZo.common.login.LoginStatus
import landaZo.common.model.ConversationCounters
import landaZo.common.model.StartSSOResponse
import landaZo.common.model.UserStatusResponse
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.exceptions.SdkDisabledException
import landaZo.core.domain.usecase.StartSSOUseCase
import user.UserStatus

/**
 * The conversation SDK's entry points for the host app: each call runs off the main thread and
 * answers its callback through the handler of its kind.
 */
object LandaZoSdk {
    /**
     * With SupervisorJob, one failed call does not cancel the scope, so later calls still launch;
     * nothing here cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Sets the SDK up for a spot and reads the spot's config. */
    fun init(context: Context, spotId: String, callback: CompletionCallback? = null) {
        ConversationSpotId.value = spotId
        LandaZoSdkManager.getInstance().injectCore(context, spotId)
        // This runs after injectCore, so run finds the component that was just injected.
        run(InitResponseHandler(callback)) { it.configRepository.getConfigFromServer(spotId, "default") }
    }

    fun startSSO(callback: ResponseCallback<StartSSOResponse>) =
        run(StartSsoHandler(callback)) { it.startSSOUseCase.execute(StartSSOUseCase.StartSSOParams(null)) }

    /** Completes the sign-in with the code that the host's SSO service gave; answers the user id. */
    fun completeSSO(codeB: String, callback: ResponseCallback<String>) =
        run(CompleteSsoResponseHandler(callback)) { component ->
            when (val response = component.authorizationRepository.completeSso(codeB)) {
                is LandaZoResponse.Error -> response
                is LandaZoResponse.Success -> {
                    // The login status is saved only after a successful completion; an Error
                    // response is passed on unchanged.
                    component.authorizationRepository.saveLoginStatus(LoginStatus.LOGGEDIN)
                    // A missing user id is answered as an empty string.
                    LandaZoResponse.Success(response.data.userId.orEmpty())
                }
            }
        }

    fun getUserLoginStatus(callback: ResponseCallback<Any>) =
        run(UserLoginStatusHandler(callback)) { component ->
            val loggedIn = component.authorizationRepository.getLoginStatus().value == LoginStatus.LOGGEDIN
            // The answer comes from the stored login status, with no request. Any status other
            // than LOGGEDIN counts as logged out.
            LandaZoResponse.Success(UserStatusResponse(if (loggedIn) UserStatus.LOGGED_IN else UserStatus.LOGGED_OUT))
        }

    fun logout(callback: CompletionCallback) =
        run(LogoutResponseHandler(callback)) { it.logoutUseCase.execute(it.spotId) }

    fun getConversationCounters(
        conversationIds: List<String>,
        callback: ResponseCallback<Map<String, ConversationCounters>>
    ) = run(ConversationCountersHandler(callback)) {
        // The counters are fetched for the component's spot id and answered as a map.
        it.conversationDataSource.conversationCounters(it.spotId, conversationIds)
    }

    /** An error as the SDK's callbacks receive it: a SpotException, wrapping any other error. */
    fun toLandaZoError(error: Throwable): SpotException = error as? SpotException ?: SpotException(error)

    /**
     * Reads the component once, on the calling thread, then launches the call. An Exception thrown
     * by the call becomes an Error response, so the handler gets an answer on failure as well as
     * on success.
     */
    private fun <T> run(handler: (LandaZoResponse<T>) -> Unit, call: suspend (CoreComponent) -> LandaZoResponse<T>) {
        val component = LandaZoSdkManager.getInstance().sdkComponent
        if (component == null) {
            handler(LandaZoResponse.Error(SdkDisabledException()))
            return
        }
        // The handler runs on an IO thread, not the main thread.
        scope.launch {
            handler(
                try {
                    call(component)
                } catch (e: Exception) {
                    LandaZoResponse.Error(e)
                }
            )
        }
    }
}
