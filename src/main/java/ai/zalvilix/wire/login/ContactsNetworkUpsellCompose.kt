/*
 * Draws the contacts step only from its arguments. The offer card shows only while
 * showFindNetworkCard is true, and the skip button always shows. The composable holds no state, so
 * taps reach only onAllow and onSkip.
 */
package ai.zalvilix.wire.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** The contacts upsell step: a card that offers to find the user's network, and a skip button. */
@Composable
fun ContactsNetworkUpsellCompose(showFindNetworkCard: Boolean, onAllow: () -> Unit, onSkip: () -> Unit) {
    // The children sit 16dp apart, and the group is centred vertically inside the padded screen.
    Column(
        Modifier.fillMaxSize().defaultBounds(),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When this is false, the skip button is the only child, centred on its own.
        if (showFindNetworkCard) {
            WireText(stringResource(R.string.contacts_upsell_title), style = titleTextStyle())
            WireText(stringResource(R.string.contacts_upsell_text))
            WireButton(stringResource(R.string.contacts_upsell_allow), onClick = onAllow)
        }
        TextButton(onSkip) { Text(stringResource(R.string.contacts_upsell_skip)) }
    }
}
