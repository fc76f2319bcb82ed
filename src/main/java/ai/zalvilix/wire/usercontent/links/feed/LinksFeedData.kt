package ai.zalvilix.wire.usercontent.links.feed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The state of the links feed's screen: the message its feedback overlay shows, null when none. */
class LinksFeedData {
    val overlayMessage: MutableState<String?> = mutableStateOf(null)
}
