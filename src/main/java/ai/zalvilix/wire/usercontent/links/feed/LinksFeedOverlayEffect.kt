/*
 * Clears the links feed overlay message, then hides the feedback overlay 120 ms later.
 */
package ai.zalvilix.wire.usercontent.links.feed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun hideFeedbackOverlayAfterDelay(
	data: LinksFeedData,
	showFeedbackOverlay: MutableState<Boolean>,
) {
	data.overlayMessage.value = null
	delay(120L)
	showFeedbackOverlay.value = false
}
