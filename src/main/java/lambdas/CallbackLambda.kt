package lambdas

import ai.zalvilix.wire.profile.yahooonboarding.YahooOnboardingFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import signin.YahooAuthResult

/**
 * The result of [fragment]'s sign-in: the account's tokens go on to the screen's sign-in, a
 * failure ends the attempt; [kind] tells the screens apart.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun CallbackLambda(kind: Int, fragment: YahooOnboardingFragment): (Result<YahooAuthResult>) -> Unit = { result ->
    fragment.lifecycleScope.launch {
        result.onSuccess { fragment.handleYahooSignIn(it) }.onFailure { fragment.markDone() }
    }
}
