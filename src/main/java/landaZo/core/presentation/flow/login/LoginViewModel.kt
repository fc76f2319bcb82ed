/*
 * Holds the login screen's state as observable LiveData fields: its texts, logo and connect
 * networks, plus one-shot events for success, failure, refresh completion and closing.
 * refreshToken runs the token refresh use case for the current contextId inside the base class's
 * execute wrapper. On success it sends an analytics event and posts refreshCompletedEvent. On
 * error it records a failure event and posts loginFailedEvent with a general error message. Each
 * track method sends one registration-screen analytics event keyed by contextIdOrDefault.
 */
package landaZo.core.presentation.flow.login

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import landaZo.common.analytics.AnalyticsEventType
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.LandaZoConnect
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConnectNetworksUseCase
import landaZo.core.domain.usecase.GetSocialNetworkUrlUseCase
import landaZo.core.domain.usecase.RefreshUserTokenUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.CoreStringResources
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.CoroutineDispatchers
import java.util.Locale

internal class LoginViewModel(
    sharedPreferencesProvider: SharedPreferencesProvider,
    getConfigUseCase: GetConfigUseCase,
    authorizationRepository: AuthorizationRepository,
    dispatchers: CoroutineDispatchers,
    private val getSocialNetworkUrlUseCase: GetSocialNetworkUrlUseCase,
    private val eventUseCase: SendEventUseCase,
    private val getConnectNetworksUseCase: GetConnectNetworksUseCase,
    private val resourceProvider: ResourceProvider,
    private val refreshUserTokenUseCase: RefreshUserTokenUseCase
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider) {

    /**
     * loginUrl, connect and deeplinkUrl are plain mutable fields; this class only reads connect
     * and never assigns any of the three.
     */
    var loginUrl: String? = null
    /**
     * Its type name, lowercased with Locale.ENGLISH, becomes targetType in the success, failure
     * and clicked events, so a type named GOOGLE is sent as "google". When connect or its type is
     * null, targetType is null.
     */
    var connect: LandaZoConnect? = null
    var deeplinkUrl: String? = null
    val logoDrawable: MutableLiveData<Drawable> = MutableLiveData()
    val subtitle: MutableLiveData<String> = MutableLiveData()
    val buttonText: MutableLiveData<String> = MutableLiveData()
    val termsText: MutableLiveData<String> = MutableLiveData()
    val privacyText: MutableLiveData<String> = MutableLiveData()
    val connectNetworksList: MutableLiveData<List<LandaZoConnect>> = MutableLiveData()
    val loginSuccessEvent: MutableLiveData<Unit> = MutableLiveData()
    val loginFailedEvent: MutableLiveData<Unit> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val refreshCompletedEvent: MutableLiveData<Unit> = MutableLiveData()
    val closeEvent: MutableLiveData<Unit> = MutableLiveData()

    fun refreshToken() {
        execute({
            // The refresh is keyed by contextId, while every analytics event below uses
            // contextIdOrDefault.
            when (refreshUserTokenUseCase.execute(contextId)) {
                is LandaZoResponse.Success<*> -> {
                    // The success event is sent before refreshCompletedEvent is posted.
                    eventUseCase.sendEvent(
                            AnalyticsEventType.REGISTRATION_SCREEN_SUCCESS,
                            SendEventUseCase.EventData(
                                    postId = contextIdOrDefault,
                                    targetType = connect?.type?.name?.lowercase(Locale.ENGLISH)
                            )
                    )
                    // postValue may be called from any thread, but if several values are posted
                    // before the main thread runs, observers see only the last one.
                    refreshCompletedEvent.postValue(Unit)
                }
                is LandaZoResponse.Error -> {
                    // The error path reuses the same failure tracking that callers can trigger
                    // directly, then posts the failure event and a localized general error string.
                    trackLoginScreenFailureEvent()
                    loginFailedEvent.postValue(Unit)
                    // The error text comes from resources, not from the Error response, so every
                    // refresh failure shows the same message.
                    errorMessage.postValue(resourceProvider.getString(CoreStringResources.landazo_core_general_error))
                }
            }
        })
    }

    fun trackLoginScreenFailureEvent() {
        execute({
            eventUseCase.sendEvent(
                    AnalyticsEventType.REGISTRATION_SCREEN_FAILURE,
                    SendEventUseCase.EventData(
                            postId = contextIdOrDefault,
                            targetType = connect?.type?.name?.lowercase(Locale.ENGLISH)
                    )
            )
        })
    }

    fun trackLoginScreenClickedEvent() {
        execute({
            eventUseCase.sendEvent(
                    AnalyticsEventType.REGISTRATION_SCREEN_CLICKED,
                    SendEventUseCase.EventData(
                            postId = contextIdOrDefault,
                            targetType = connect?.type?.name?.lowercase(Locale.ENGLISH)
                    )
            )
        })
    }

    /**
     * Closed and viewed events carry only postId and no targetType, unlike the other three events.
     */
    fun trackLoginScreenClosedEvent() {
        execute({
            eventUseCase.sendEvent(
                    AnalyticsEventType.REGISTRATION_SCREEN_CLOSED,
                    SendEventUseCase.EventData(
                            postId = contextIdOrDefault
                    )
            )
        })
    }

    fun trackLoginScreenViewedEvent() {
        execute({
            eventUseCase.sendEvent(
                    AnalyticsEventType.REGISTRATION_SCREEN_VIEWED,
                    SendEventUseCase.EventData(
                            postId = contextIdOrDefault
                    )
            )
        })
    }

    enum class DeeplinkStatus {
        SUCCESS, FAILURE, UNKNOWN
    }
}
