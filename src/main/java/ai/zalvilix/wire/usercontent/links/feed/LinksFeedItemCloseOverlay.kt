package ai.zalvilix.wire.usercontent.links.feed

import kotlinx.coroutines.delay

suspend fun closeFeedbackOverlayAfterDelay(onCloseFeedbackOverlay: () -> Unit) {
    // Delay before calling the callback
    delay(timeMillis = 500L)
    onCloseFeedbackOverlay()
}
