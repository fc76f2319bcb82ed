/*
 * Runs an OAuth sign-in as soon as the fragment is created, showing only a centred spinner while
 * it runs. The delegate's result callback either confirms the new tokens against the current
 * session or, on a 403 existing-user conflict, falls back to a plain token login. Either success
 * stores the login through loginHandler and restarts the task on the main navigation screen,
 * forwarding any URI the hosting activity was opened with. onCreate fills the session and the
 * delegate that the callback and onDestroy later depend on.
 */
package ai.zalvilix.wire.login

import ai.zalvilix.wire.analytics.AnalyticsScreen
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.api.EmptyError
import ai.zalvilix.wire.common.session.SessionEvents
import ai.zalvilix.wire.common.session.SessionUtils
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.feed.sheet.YahooSignInDelegate
import ai.zalvilix.wire.logging.EventLogger
import ai.zalvilix.wire.logging.SessionEventTracker
import ai.zalvilix.wire.models.responses.ConfirmAuthResponse
import ai.zalvilix.wire.ui.util.ToastUtils
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import app.AppProvider
import com.yahoo.doubleplay.stream.presentation.view.activity.MainNavigationActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import resources.StringResources
import theme.AppSurface
import yahoo.YahooAuthApi

/**
 * Reports a fixed screen name, no additional screens and no analytics properties; the only UI is
 * the spinner drawn in Content.
 */
@AndroidEntryPoint
class OpenWebYahooLoginFragment : Hilt_OpenWebYahooLoginFragment(), AnalyticsScreen {
    @Inject
    lateinit var logger: EventLogger

    @Inject
    lateinit var authEventLogger: PageCommonFunctionality

    @Inject
    lateinit var loginHandler: LoginHandler

    /**
     * Assigned in onCreate, so onDestroy, which disposes its auth service, relies on onCreate
     * having run.
     */
    private lateinit var yahooSignInDelegate: YahooSignInDelegate
    /**
     * Stays null until onCreate; if it is still null when a token result arrives, the flow stops
     * with an error toast and no API call is made.
     */
    private var session: UserSession? = null
    /**
     * Read the first time handleLoginResponse touches it; it is null when the activity's intent or
     * its data is null, and then the main screen opens with no view action.
     */
    private val redirectUri by lazy { requireActivity().intent?.data }

    /**
     * setLoading is the only writer, and it always writes true.
     */
    private val isLoading = mutableStateOf(false)

    override val screenName: String = "yahoo_onboarding"

    override val additionalScreens
        get() = emptyList<Any>()

    override val analyticsProperties: Map<String, Any>?
        get() = null

    /**
     * The authorization page is opened here, at creation, rather than on a user tap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The session is looked up on every start, but the prompt event is logged only on a
        // fresh start, so a recreated fragment does not log the prompt twice.
        // If the session lookup throws, the session held by the app-wide session manager is
        // used instead.
        session = try {
            SessionUtils.getSession(this)
        } catch (e: Throwable) {
            (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()
        }
        if (savedInstanceState == null) {
            // Without a session, no prompt event is logged.
            session?.also { session ->
                (androidx.compose.foundation.draganddrop.SessionEventTrackerFactory.L(session) as SessionEventTracker)
                    .logEvent(mapOf("source" to "openweb"), "yahoo.onboarding.prompt_shown")
            }
        }
        // The callback receives a Result; both branches run in a coroutine on the view lifecycle
        // scope, so the suspending API calls below are allowed.
        yahooSignInDelegate = YahooSignInDelegate(
            this, requireContext()
        ) { result ->
            viewLifecycleOwner.lifecycleScope.launch {
                // A Result holds either a value or an exception, so exactly one of the two blocks
                // runs.
                result.onSuccess { yahooAuthResult ->
                    val session = session
                    // Copying the mutable property into a local val lets the null check smart-cast
                    // it.
                    if (session == null) {
                        setLoading()
                        ToastUtils.showMessage(
                            0,
                            this@OpenWebYahooLoginFragment,
                            getString(StringResources.error_logging_in_with_yahoo)
                        )
                        return@launch
                    }
                    // Confirms the new OAuth and ID tokens against the existing session; the when
                    // handles failure and success.
                    when (val response = YahooAuthApi.confirmAuth(
                        session,
                        com.bumptech.glide.CurrentUserSession.y(),
                        yahooAuthResult.oauthToken.value,
                        yahooAuthResult.idToken.value
                    )) {
                        is ApiFailure<*> -> {
                            val error = response.error
                            ApiClient.logError(
                                error,
                                com.bumptech.glide.CurrentUserSession.y(),
                                "social.onboarding.yahoo_login.error"
                            )
                            val errorCodeKey = error.statusCode
                            // For example, a 403 whose body message contains
                            // ERROR_OTHER_EXISTING_USER takes the fallback below, a 403 with no
                            // body shows the invalid-auth string, and a 500 shows the generic
                            // message. The body is cast to EmptyError before its message is read.
                            val errorMessage = if (errorCodeKey == 403) {
                                (error.body as EmptyError?)?.message
                                    ?: getString(StringResources.nux_login_error_invalid_yahoo_auth_data)
                            } else {
                                getString(StringResources.generic_error_message)
                            }
                            // Checking the status first means the text match is only tried on a
                            // 403 message.
                            if (errorCodeKey == 403 && errorMessage.contains("ERROR_OTHER_EXISTING_USER")) {
                                // if an existing user conflict occurs, then just login with the yahoo oauth data
                                loginWithYahoo(yahooAuthResult)
                                return@launch
                            }
                            // The failure state is logged only when there is no fallback;
                            // loginWithYahoo logs its own outcome.
                            authEventLogger.logLogInState(AuthEventLogger.LogInState.FAILURE)
                            ToastUtils.showMessage(
                                0,
                                this@OpenWebYahooLoginFragment,
                                errorMessage,
                            )
                            setLoading()
                        }
                        is ApiSuccess<ConfirmAuthResponse> -> {
                            // A successful confirm, like the login path, stores the login and
                            // leaves this screen.
                            authEventLogger.logLogInState(AuthEventLogger.LogInState.SUCCESS)
                            SessionEvents.logSuccess(
                                com.bumptech.glide.CurrentUserSession.y(), "social.onboarding.yahoo_login.success"
                            )
                            // This call starts the main screen and finishes the activity before
                            // setLoading runs.
                            handleLoginResponse(response.data, yahooAuthResult)
                            setLoading()
                        }
                    }
                }
                // Failures reported by the delegate itself are logged as exceptions and shown with
                // the generic sign-in error.
                result.onFailure { error ->
                    authEventLogger.logException(error)
                    ToastUtils.showMessage(
                        0,
                        this@OpenWebYahooLoginFragment,
                        getString(StringResources.error_logging_in_with_yahoo)
                    )
                    setLoading()
                }
            }
        }
        // Marks the delegate as loading, then launches the authorization intent built from its
        // service, request and custom tabs intent. The outcome returns through the callback above.
        yahooSignInDelegate.isLoading.value = true
        yahooSignInDelegate.authLauncher.launch(
            yahooSignInDelegate.authService.value.getAuthorizationRequestIntent(
                yahooSignInDelegate.authRequest.value,
                yahooSignInDelegate.customTabsIntent.value
            )
        )
    }

    override fun onDestroy() {
        // Releases the auth service before the fragment is torn down.
        yahooSignInDelegate.authService.value.dispose()
        super.onDestroy()
    }

    /**
     * Logs in with the tokens alone, without a session, and is reached only from the existing-user
     * conflict. Here a 403 always maps to the invalid-auth string, because the server's message is
     * not read.
     */
    private suspend fun loginWithYahoo(yahooAuthResult: YahooAuthResult) {
        when (val response = YahooAuthApi.logIn(
            com.bumptech.glide.CurrentUserSession.y(),
            yahooAuthResult.oauthToken.value,
            yahooAuthResult.idToken.value
        )) {
            is ApiFailure -> {
                val error = response.error
                authEventLogger.logLogInState(AuthEventLogger.LogInState.FAILURE)
                ApiClient.logError(
                    error,
                    com.bumptech.glide.CurrentUserSession.y(),
                    "social.onboarding.yahoo_login.error"
                )
                val errorMessage = when (error.statusCode) {
                    403 -> StringResources.nux_login_error_invalid_yahoo_auth_data
                    else -> StringResources.generic_error_message
                }
                // Takes a string resource id rather than text, unlike the toasts in onCreate.
                ToastUtils.showMessageRes(errorMessage, 0, this)
                setLoading()
            }

            is ApiSuccess<ConfirmAuthResponse> -> {
                authEventLogger.logLogInState(AuthEventLogger.LogInState.SUCCESS)
                SessionEvents.logSuccess(
                    com.bumptech.glide.CurrentUserSession.y(),
                    "social.onboarding.yahoo_login.success"
                )
                handleLoginResponse(response.data, yahooAuthResult)
                setLoading()
            }
        }
    }

    /**
     * Stores the login first, since handleLogin suspends until done, and only then replaces the
     * task, so the main screen starts after the login is stored.
     */
    private suspend fun handleLoginResponse(
        confirmAuthResponse: ConfirmAuthResponse,
        yahooAuthResult: YahooAuthResult
    ) {
        loginHandler.handleLogin(
            confirmAuthResponse.token,
            yahooAuthResult,
            confirmAuthResponse.profile,
            confirmAuthResponse.items,
            confirmAuthResponse.experiments
        )
        requireActivity().run {
            val mainNavigationIntent = Intent(context, MainNavigationActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK empties the current task, so Back cannot return to this
                // login screen.
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                // A URI the activity was opened with is passed on as a VIEW action, so the main
                // screen receives it.
                redirectUri?.let {
                    action = Intent.ACTION_VIEW
                    data = it
                }
            }
            startActivity(mainNavigationIntent)
            // Closes the hosting activity once the new task has been started.
            finish()
        }
    }

    private fun setLoading() {
        isLoading.value = true
    }

    @Composable
    override fun Content() {
        AppSurface {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }
}
