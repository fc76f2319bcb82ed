package ai.zalvilix.wire.feed.splitnav.viewmodel

import ai.zalvilix.wire.feed.splitnav.BaseSplitNavViewModel
import androidx.lifecycle.SavedStateHandle

/**
 * The feed of the split navigation page at the screen's `tab_position` argument: the pages are
 * For You (0) and Today (1), in the home's order.
 */
class SplitNavViewModel(savedStateHandle: SavedStateHandle) : BaseSplitNavViewModel() {
    override val feedKey: String = listOf("for_you", "today").getOrElse(savedStateHandle.get<Int>("tab_position") ?: 0) { "for_you" }
}
