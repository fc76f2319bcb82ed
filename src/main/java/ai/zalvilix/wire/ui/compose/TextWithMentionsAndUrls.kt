package ai.zalvilix.wire.ui.compose

import ai.zalvilix.wire.feed.ClickHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.e1_2

/**
 * Suspends until the interaction flow completes, so cancel the calling coroutine to stop.
 */
private suspend fun collectClicks(
  interactionSource: MutableInteractionSource,
  layoutResult: e1_2,
  onClick: (Int) -> Unit,
) {
  interactionSource.interactions.collect(ClickHandler(1, layoutResult, onClick))
}
