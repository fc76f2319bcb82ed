/*
 * Shows a Compose-based Yahoo onboarding screen and turns a Yahoo sign-in result into an app
 * session. onCreate logs the first showing, then builds and registers a YahooSignInDelegate, which
 * onDestroy unregisters, so the delegate lives as long as the fragment. handleYahooSignIn confirms
 * the Yahoo tokens with the server. On failure it logs and shows an error dialog chosen by status
 * code. On success it signs in and restarts the main navigation activity in a fresh task, and both
 * paths end by flipping loadingState through markDone.
 */
package ai.zalvilix.wire.profile.yahooonboarding

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.models.responses.ConfirmAuthResponse
import analytics.ScreenAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import authapi.PagerFactory
import com.bumptech.glide.c_2
import com.yahoo.doubleplay.stream.presentation.view.activity.MainNavigationActivity
import compose.ComposeComposer
import compose.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.structuralEqualityPolicy
import composables.ComposableLambdas
import core.ApiClient
import core.ScreenParams
import lambdas.CallbackLambda
import lambdas.ContentLambda
import messages.ClaimDialogs
import onboarding.RestartLambda
import params.ParamMaps
import results.ErrorLogger
import results.Failure
import results.Success
import signin.SignInHandler
import signin.YahooAuthResult
import signin.YahooSignInDelegate
import androidx.compose.runtime.mutableStateOf
import theme.WireTheme
import util.Helpers

class YahooOnboardingFragment : WireComposeFragment(), ScreenAnalytics {

    override val pageName: String = "yahoo_onboarding"

    override val pages: Map<String, String>? = null

    // Set to true once the Yahoo sign-in attempt has finished
    private val loadingState: MutableState<Boolean> = mutableStateOf(false, structuralEqualityPolicy())

    internal lateinit var yahooSignInDelegate: YahooSignInDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state is present only on re-creation, so the prompt-shown event is logged once
        // per real showing and not again after a configuration change or restore.
        if (savedInstanceState == null) {
            val source = requireArguments().getString("shown_log_source")
            Helpers.logEvent("source", source, ParamMaps.toMap(ScreenParams.of(this)), "yahoo.onboarding.prompt_shown")
        }
        // Built and registered on every onCreate, including re-creations, and paired with
        // unregister in onDestroy; it needs requireContext, so it must come after super.onCreate.
        yahooSignInDelegate = YahooSignInDelegate(
            this,
            requireContext(),
            pageName,
            CallbackLambda(10, this)
        )
        yahooSignInDelegate.register()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // If onCreate never reached the assignment, this lateinit access throws.
        yahooSignInDelegate.unregister()
        super.onDestroy()
    }

    /**
     * Both token values are sent as they are; whichever branch runs, the screen is marked done at
     * the end.
     */
    internal suspend fun handleYahooSignIn(data: YahooAuthResult) {
        when (val result = PagerFactory.confirmYahooAuth(c_2.A0(), data.idToken.value, data.accessToken.value)) {
            is Failure -> {
                ErrorLogger.log(
                    result.error, c_2.z0(this), "social.onboarding.yahoo_login.error"
                )
                // A 403 means the Yahoo account is tied to a different user, so it gets its own
                // message; any other status gets the generic one.
                val errorMsg = if (result.error.statusCode == 403) {
                    R.string.yahoo_client_signed_in_with_different_user
                } else {
                    R.string.yahoo_generic_error_for_user
                }
                ClaimDialogs.show(this, errorMsg, 0)
                markDone()
            }

            is Success<*> -> {
                // This cast throws ClassCastException if the success value is not a
                // ConfirmAuthResponse.
                val response = result.value as ConfirmAuthResponse
                ApiClient.logEvent(c_2.z0(this), "social.onboarding.yahoo_login.success")
                // Runs before markDone, so the session is stored and navigation started before the
                // loading flag changes.
                completeSignIn(response, data)
                markDone()
            }
        }
    }

    override fun Content(composer: ComposeComposer, i: Int) {
        val c: ComposerImpl = composer as ComposerImpl
        // endRestartGroup returns null when nothing was read that needs a restart, so the restart
        // block is attached only when it is non-null, and it calls Content again with the same i.
        c.startRestartGroup(1435754577)
        WireTheme.Wrap(false, null, false, ComposableLambdas.composableLambda(c, -1739936121, ContentLambda(29, this)), c, 3072, 7)
        c.endRestartGroup()?.block = RestartLambda(this, i, 0)
    }

    private suspend fun completeSignIn(response: ConfirmAuthResponse, authResult: YahooAuthResult) {
        val signInHandler = SignInHandler.INSTANCE
        val ctx: Context = requireContext()
        val authTokens = response.authToken
        val entries = response.entries
        val experiments = response.experiments

        // The session is saved before any navigation, so the new activity starts already signed
        // in.
        signInHandler.signIn(ctx, authTokens, authResult, response.account, entries, experiments)

        val activity = requireActivity()
        // NEW_TASK with CLEAR_TASK wipes the current task, so Back cannot return to onboarding;
        // finish also closes this activity in case it survives.
        activity.startActivity(
            Intent(context, MainNavigationActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }

    internal fun markDone() {
        // Writing the state value makes every composable that reads loadingState recompose.
        loadingState.value = true
    }

    companion object {
        private const val ZERO = 0
    }
}
