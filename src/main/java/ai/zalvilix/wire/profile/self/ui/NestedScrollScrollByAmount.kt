/*
 * Scrolls the given scroll state by amount pixels, suspending until applied.
 */
package ai.zalvilix.wire.profile.self.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy

private suspend fun scrollByAmount(scrollState: ScrollState, amount: Float) {
    scrollState.scrollBy(amount)
}
