/*
 * Serves as the shared base for screen view models. Login-status changes become logout and login
 * events, and each event reloads the current user. At construction, brand colours, name, typing
 * interval and logo come from the cached config. All background work runs through execute, which
 * starts on the main-dispatcher scope, switches to the background dispatcher and sorts failures
 * into network, SDK-disabled and other cases. The lateinit use cases must be assigned before
 * handleError, the tracking methods, logout or a user reload runs, because each of those paths
 * reads them.
 */
package landaZo.core.presentation.base

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.login.LoginStatus
import landaZo.core.R
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.data.utils.ErrorEventCreator
import landaZo.core.domain.exceptions.SdkDisabledException
import landaZo.core.domain.model.Logo
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.AuthUseCase
import landaZo.core.domain.usecase.EnableLandscapeUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.LogoutUseCase
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.inerfaces.ErrorHandler
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.CoroutineDispatchers
import landaZo.core.utils.logger.OWLogLevel

/**
 * Acting as its own CoroutineScope ties every coroutine from execute to this view model's job, so
 * all of them can be cancelled together.
 */
internal abstract class BaseViewModel(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val authorizationRepository: AuthorizationRepository,
    private val dispatchers: CoroutineDispatchers,
    getConfigUseCase: GetConfigUseCase,
    private val resourceProvider: ResourceProvider,
) : ViewModel(),
    CoroutineScope,
    ErrorHandler {
    /**
     * Posts only for LOGOUT statuses; it stays private and is consumed only as a source of
     * currentUser.
     */
    private val logoutEvent = MediatorLiveData<Unit>()
    val loggedInEvent = MediatorLiveData<Unit>()
    val currentUser = MediatorLiveData<User>()
    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings or the scope.
     */
    private val job: Job = SupervisorJob()

    /**
     * Coroutines start on the main thread, and execute moves only the call itself to the
     * background dispatcher.
     */
    private val context: CoroutineContext = Dispatchers.Main + job

    val genericErrorEvent = MutableLiveData<Unit>()
    val sdkDisabledEvent = MutableLiveData<Unit>()

    val primaryColor = MutableLiveData<Int>()
    val brandName = MutableLiveData<String>()
    val forceRegister = MutableLiveData<Boolean?>()
    val typingIntervalSec = MutableLiveData<Long>()
    val textColor = MutableLiveData<Int>()
    val brandColor = MutableLiveData<Int?>()
    val notificationColor = MutableLiveData<Int>()
    val logo = MutableLiveData<Logo?>()
    val config = MutableLiveData<Config?>()
    val concurrentFailure = AtomicInteger(0)

    var contextId: String? = null

    lateinit var authUseCase: AuthUseCase
    lateinit var sendEventUseCase: SendEventUseCase
    lateinit var sendErrorEventUseCase: SendErrorEventUseCase
    lateinit var errorEventCreator: ErrorEventCreator
    lateinit var logoutUseCase: LogoutUseCase
    /**
     * Every use case call here passes this value, so a null contextId is sent as "default".
     */
    val contextIdOrDefault: String
        get() = contextId ?: "default"

    lateinit var userUseCase: GetUserUseCase
    lateinit var enableLandscapeUseCase: EnableLandscapeUseCase

    /**
     * The JVM name keeps this function from clashing with the getContextId getter that the
     * contextId property already generates.
     */
    @JvmName("getContextIdValue")
    fun getContextId(): String = contextIdOrDefault

    override val coroutineContext: CoroutineContext
        get() = context

    /**
     * Reporting goes through execute, so a connection failure while sending the error posts
     * genericErrorEvent instead of throwing.
     */
    override fun handleError(
        freeText: String,
        exception: Exception?,
    ) {
        execute {
            val error = errorEventCreator.createExceptionError(exception, freeText)
            sendErrorEventUseCase.execute(contextIdOrDefault, error)
        }
    }

    init {
        // Both mediators observe the same login-status stream, and each passes on just one status.
        // Sources are only active while the mediator itself has active observers.
        logoutEvent.addSource(authorizationRepository.observeLoginStatus()) {
            if (it == LoginStatus.LOGOUT) {
                logoutEvent.postValue(Unit)
            }
        }

        loggedInEvent.addSource(authorizationRepository.observeLoginStatus()) {
            if (it == LoginStatus.LOGGEDIN) {
                loggedInEvent.postValue(Unit)
            }
        }

        // Observing currentUser activates both event mediators, and each login or logout then
        // triggers a fresh user fetch.
        currentUser.addSource(loggedInEvent) {
            loadCurrentUserData()
        }

        currentUser.addSource(logoutEvent) {
            loadCurrentUserData()
        }

        // The cached config is read synchronously during construction. A success fills the display
        // fields, an Error posts sdkDisabledEvent, and any other response leaves everything unset.
        val configResponse = getConfigUseCase.getCachedConfig()
        if (configResponse is LandaZoResponse.Success) {
            config.value = configResponse.data
            val brandColorInt = parseBrandColor(configResponse.data.init?.brandColor)

            val isDarkMode = sharedPreferencesProvider.isDarkModeEnabled()

            // For example, a brand colour of "#1A2B3C" in light mode sets brandColor and leaves
            // textColor empty. In dark mode, or with no parsable colour, brandColor stays unset
            // and textColor becomes white.
            if (brandColorInt != null && !isDarkMode) {
                brandColor.value = brandColorInt
            } else {
                textColor.value = ContextCompat.getColor(resourceProvider.context, R.color.landazo_core_white)
            }
            // The primary and notification colours use the brand colour even in dark mode, and
            // fall back to their own defaults only when it is missing or unparsable.
            primaryColor.value = brandColorInt ?: ContextCompat.getColor(resourceProvider.context, R.color.landazo_core_dark_sky_blue)
            notificationColor.value =
                brandColorInt ?: ContextCompat.getColor(resourceProvider.context, R.color.landazo_core_notification__counter_default)
            // The brand name is set only when present, whereas forceRegister may be set to null.
            configResponse.data.init?.name?.let { brandName.value = it }
            forceRegister.value = configResponse.data.init?.policyForceRegister
            // A missing typing interval becomes 0 rather than null.
            typingIntervalSec.value = configResponse.data.conversationConfig?.notifyTypingIntervalSec?.toLong() ?: 0L
            // Unlike the fields above, the logo is posted, so it arrives on a later main-thread
            // pass rather than during construction.
            logo.postValue(
                Logo(
                    ContextCompat.getDrawable(
                        resourceProvider.context,
                        R.drawable.landazo_core_openweb_logo,
                    ),
                    resourceProvider.getString(R.string.landazo_core_add_openweb_to_your_app),
                ),
            )
        } else if (configResponse is LandaZoResponse.Error) {
            sdkDisabledEvent.postValue(Unit)
        }
    }

    // Runs the call on the background dispatcher; HTTP errors are reported before onCatch is invoked.
    fun execute(
        call: suspend () -> Unit,
        onCatch: ((Throwable) -> Unit?)? = null,
        networkError: ((Throwable) -> Unit?)? = { genericErrorEvent.postValue(Unit) },
    ): Job = launch {
        // Routing by type: an UnknownHostException or ConnectException goes only to networkError,
        // and onCatch is not called. An SdkDisabledException posts sdkDisabledEvent and stops
        // there. Everything else reaches onCatch, if one is given.
        try {
            withContext(dispatchers.background) {
                call()
            }
        } catch (error: Throwable) {
            error.printStackTrace()
            if (error is UnknownHostException || error is ConnectException) {
                networkError?.invoke(error)
            } else if (error is SdkDisabledException) {
                sdkDisabledEvent.postValue(Unit)
                return@launch
            } else {
                if (error is HttpException) {
                    sendErrorEventUseCase.execute(contextIdOrDefault, errorEventCreator.createNetworkError(error))
                }
                onCatch?.invoke(error)
            }
        }
    }

    /** The same, with the call as a trailing block; connection failures post genericErrorEvent. */
    fun execute(call: suspend () -> Unit): Job = execute(call, null) { genericErrorEvent.postValue(Unit) }

    /**
     * The default is a no-op hook that subclasses may override.
     */
    open fun onSpotIdSet(spotId: String) {}

    /**
     * An Error response posts null and clears the observed user; any other non-success response
     * leaves the previous value in place.
     */
    fun loadCurrentUserData() {
        execute {
            userUseCase.getUser(contextIdOrDefault, false)
                .run {
                    if (this is LandaZoResponse.Success) {
                        currentUser.postValue(data)
                    } else if (this is LandaZoResponse.Error) {
                        currentUser.postValue(null)
                    }
                }
        }
    }

    fun logout() {
        execute { logoutUseCase.execute(contextIdOrDefault) }
    }

    fun trackLoginClickedEvent() {
        execute {
            sendEventUseCase.sendEvent(
                AnalyticsEventType.LOGIN_CLICKED,
                SendEventUseCase.EventData(
                    contextIdOrDefault,
                    navigationOrigin = "main-login",
                ),
            )
        }
    }

    fun trackOnBackPressedEvent() {
        execute {
            sendEventUseCase.sendEvent(AnalyticsEventType.BACK_CLICKED, SendEventUseCase.EventData(contextIdOrDefault))
        }
    }

    /**
     * Cancelling the job first stops any execute coroutines still running when the view model is
     * discarded.
     */
    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    companion object {
        /** Runs a screen's job on the view model as execute does: in the background, errors reported. */
        fun launch(viewModel: BaseViewModel, job: suspend () -> Unit): Job = viewModel.execute(job)

        /**
         * Null or empty input returns null without logging. For example, "#1A2B3C" parses to the
         * opaque int 0xFF1A2B3C, while "1A2B3C" without the hash throws, is logged, and yields
         * null.
         */
        fun parseBrandColor(brandColorInt: String?): Int? {
            brandColorInt?.takeIf { it.isNotEmpty() }?.let { colorString ->
                try {
                    return Color.parseColor(colorString)
                } catch (e: IllegalArgumentException) {
                    com.google.android.gms.ads.mediation.customevent.OWLogger.log(OWLogLevel.ERROR, "Could not parse brand color: $colorString")
                }
            }
            return null
        }
    }
}
