/*
 * Gives the onboarding fragment's composable content: a centred title above either a sign-in
 * button or a spinner, chosen from the sign-in delegate's loading state. kind is not read.
 */
package lambdas

import ai.zalvilix.wire.R
import ai.zalvilix.wire.profile.yahooonboarding.YahooOnboardingFragment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** The content of [fragment]'s screen; [kind] tells the screens apart. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ContentLambda(kind: Int, fragment: YahooOnboardingFragment): @Composable () -> Unit = { YahooOnboarding(fragment) }

/** The Yahoo onboarding: its sign-in button, a spinner while the sign-in is under way. */
@Composable
private fun YahooOnboarding(fragment: YahooOnboardingFragment) {
    val delegate = fragment.yahooSignInDelegate
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.yahoo_onboarding_title), style = MaterialTheme.typography.headlineSmall)
        // isLoading is read during composition, so if it is observable state the column recomposes
        // and swaps button and spinner as it changes. While loading, no button is shown, so signIn
        // cannot be tapped again.
        if (delegate.isLoading.value) {
            CircularProgressIndicator()
        } else {
            // The button only calls signIn on the delegate.
            Button(onClick = { delegate.signIn() }) { Text(stringResource(R.string.yahoo_onboarding_sign_in)) }
        }
    }
}
