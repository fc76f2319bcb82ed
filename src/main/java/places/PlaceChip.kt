package places

import ai.zalvilix.wire.R
import ai.zalvilix.wire.models.PlaceResult
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The place tagged on a post; a tap changes it. */
@Composable
fun PlaceChip(@Suppress("UNUSED_PARAMETER") place: PlaceResult, onClick: () -> Unit) {
    AssistChip(onClick, { Text(stringResource(R.string.composer_place)) })
}
