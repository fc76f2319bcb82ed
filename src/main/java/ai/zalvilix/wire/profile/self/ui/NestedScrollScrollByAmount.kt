package ai.zalvilix.wire.profile.self.ui

import androidx.compose.foundation.ScrollState

/**
 * Scrolls scrollState by amount in pixels through the library helper c.n.
 */
private suspend fun scrollByAmount(scrollState: ScrollState, amount: Float) {
    androidx.compose.foundation.gestures.c.n(scrollState, amount)
}
