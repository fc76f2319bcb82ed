/*
 * Suspends for 500 ms, then calls onCloseSecondFeedbackOverlay; cancelling the coroutine during
 * the wait skips the call.
 */
package ai.zalvilix.wire.usercontent.links.feed

import kotlinx.coroutines.delay

suspend fun closeSecondFeedbackOverlayAfterDelay(onCloseSecondFeedbackOverlay: () -> Unit) {
    // Delay before calling the callback
    delay(timeMillis = 500L)
    onCloseSecondFeedbackOverlay()
}
