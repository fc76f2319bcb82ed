/*
 * Shows the sell and share consent question in Compose: a title, a message and two answer buttons.
 * Each button runs a callback carried by the ui model, so the model's builder decides what an
 * answer does.
 */
package consent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.yahoo.R

/** The sell and share consent question with its two answers. */
@Composable
fun SellShareConsentContent(uiModel: SellShareConsentUiModel) {
    // The column fills the width with a 16 dp inset and leaves 12 dp between the title, the
    // message and the button row.
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.sell_share_consent_title))
        Text(stringResource(R.string.sell_share_consent_message))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Decline is the outlined button and comes first, with 8 dp before the filled allow
            // button. Each tap only invokes the matching uiModel callback.
            OutlinedButton(onClick = uiModel.onDecline) { Text(stringResource(R.string.sell_share_consent_decline)) }
            Button(onClick = uiModel.onAllow) { Text(stringResource(R.string.sell_share_consent_allow)) }
        }
    }
}
