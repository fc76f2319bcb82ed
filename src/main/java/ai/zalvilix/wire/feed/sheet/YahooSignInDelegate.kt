/*
 * Signs in through the browser with AppAuth's authorization-code flow. The first read of
 * customTabsIntent builds the service and the request, and so does the result callback. The
 * launcher is registered in the constructor, so the delegate must be made while its fragment is
 * still initialising, as the Activity Result API requires. A result either fails at once or goes
 * through a token exchange on the same service, and each path clears isLoading before calling
 * onResult.
 */
package ai.zalvilix.wire.feed.sheet

import ai.zalvilix.wire.login.YahooAuthResult
import ai.zalvilix.wire.login.YahooToken
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import com.yahoo.ynews.nativeauth.appauth.AppAuthConfig
import com.yahoo.ynews.nativeauth.appauth.AppAuthManager
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

/**
 * Signs in with a Yahoo account in the browser, through the app's sign-in endpoints and client
 * (those of [AppAuthManager]), and trades the answer's code for the account's tokens, which
 * [onResult] gets; a cancelled or failed sign-in gives it the failure. The caller launches
 * [authLauncher] with the request's intent.
 */
class YahooSignInDelegate(
    fragment: Fragment,
    private val context: Context,
    private val onResult: (Result<YahooAuthResult>) -> Unit,
) {
    /**
     * Compose state that this class only ever sets to false: once on a result with no response,
     * and once when the token exchange answers.
     */
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    val authService: Lazy<AuthorizationService> = lazy { AppAuthConfig.createService(context) }

    val authRequest: Lazy<AuthorizationRequest> = lazy {
        // A missing client id throws here, on whichever read of authRequest comes first. Kotlin's
        // lazy caches no failure, so a later read tries again.
        val clientId = AppAuthManager(context).clientId ?: throw IllegalArgumentException("AppAuth backend unconfigured")
        val config = AuthorizationServiceConfiguration(
            Uri.parse("https://api.login.example/oauth2/request_auth"),
            Uri.parse("https://api.login.example/oauth2/get_token"),
        )
        // The "code" response type asks for an authorization code, which the callback below trades
        // for tokens.
        AuthorizationRequest.Builder(config, clientId, "code", Uri.parse("https://api.login.example/$clientId/callback/auth"))
            .setScopes(AppAuthConfig.scopes)
            .build()
    }

    val customTabsIntent: Lazy<CustomTabsIntent> = lazy {
        authService.value.createCustomTabsIntentBuilder(authRequest.value.toUri()).build()
    }

    /**
     * When the tab is closed without signing in, data is null. Both lookups give null, and
     * onResult gets USER_CANCELED_AUTH_FLOW.
     */
    val authLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            val response = data?.let { AuthorizationResponse.fromIntent(it) }
            if (response == null) {
                isLoading.value = false
                onResult(Result.failure(data?.let { AuthorizationException.fromIntent(it) }
                    ?: AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW))
                return@registerForActivityResult
            }
            // Both tokens are required. A token response that lacks the ID token fails with error,
            // or with INVALID_REQUEST when error is null.
            authService.value.performTokenRequest(response.createTokenExchangeRequest()) { token, error ->
                isLoading.value = false
                val accessToken = token?.accessToken
                val idToken = token?.idToken
                onResult(
                    if (accessToken != null && idToken != null) {
                        Result.success(YahooAuthResult(YahooToken(accessToken), YahooToken(idToken)))
                    } else {
                        Result.failure(error ?: AuthorizationException.TokenRequestErrors.INVALID_REQUEST)
                    }
                )
            }
        }
}
