/*
 * Routes a composable's interaction events into a ClickHandler, which gets the shared text layout
 * state and a callback taking an Int.
 */
package ai.zalvilix.wire.ui.compose

import ai.zalvilix.wire.feed.ClickHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

private suspend fun collectClicks(
  interactionSource: MutableInteractionSource,
  layoutResult: MutableState<TextLayoutResult?>,
  onClick: (Int) -> Unit,
) {
  // Passing the MutableState itself, not its value, lets the handler see layouts set after
  // collection starts.
  interactionSource.interactions.collect(ClickHandler(1, layoutResult, onClick))
}
