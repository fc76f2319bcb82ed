/*
 * Returns the body of the welcome sheet as a composable lambda, so its strings resolve only when
 * that lambda is composed. The column spans the width, is padded by 24 dp, and stacks a title, a
 * paragraph and a full-width button with 16 dp between them.
 */
package popups

import ai.zalvilix.wire.R
import ai.zalvilix.wire.feed.popup.WelcomeToLinksPopupSheet
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import sheet.getBottomSheetHost

/**
 * The content of the popup sheet [sheet] (of [kind] 1, the welcome to links sheet): what links
 * are, and a button that closes the sheet.
 */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun WelcomeSheetContent(sheet: WelcomeToLinksPopupSheet, kind: Int): @Composable () -> Unit = {
    Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(stringResource(R.string.welcome_to_links_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.welcome_to_links_text))
        // Because of the safe call, the tap does nothing when getBottomSheetHost returns null.
        Button({ sheet.getBottomSheetHost()?.dismiss() }, Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.welcome_to_links_done))
        }
    }
}
