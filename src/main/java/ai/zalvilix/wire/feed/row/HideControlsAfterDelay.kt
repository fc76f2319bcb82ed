package ai.zalvilix.wire.feed.row

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Hides the controls after five seconds. */
internal suspend fun hideControlsAfterDelay(isVisible: MutableState<Boolean>) {
    // The caller's coroutine suspends here, and cancelling it before the delay ends leaves the
    // controls visible.
    delay(5000L)
    isVisible.value = false
}
