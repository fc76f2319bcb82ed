package ai.zalvilix.wire.highlights

import ai.zalvilix.wire.R
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import N8.sheetHeader
import x.userSession

/**
 * The sheet's body: the highlight of the `highlightId` argument once [RateHighlightBottomSheet.fetchHighlight]
 * has it in the session's store, or a word that it can't be had.
 */
@Composable
fun RateHighlightBottomSheet.RateHighlightContent() {
    var failed by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { failed = runCatching { fetchHighlight() }.isFailure }
    val highlight = userSession(this).store.getHighlights().byId[highlightId]
    when {
        highlight != null -> Text(highlight.text, Modifier.padding(16.dp))
        failed -> Text(stringResource(R.string.rate_highlight_unavailable), Modifier.padding(16.dp))
    }
}

/** The action at the start of the sheet's header: it closes the sheet. */
@Composable
fun RateHighlightBottomSheet.HighlightsHeaderAction() {
    TextButton(onClick = { sheetHeader(this)?.dismiss() }) { Text(stringResource(R.string.rate_highlight_close)) }
}
