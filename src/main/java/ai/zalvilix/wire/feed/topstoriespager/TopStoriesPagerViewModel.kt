package ai.zalvilix.wire.feed.topstoriespager

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/** The pager of one top stories cluster, whose title is the screen's `clusterTitle` argument. */
class TopStoriesPagerViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    val clusterTitle: String = savedStateHandle.get<String>("clusterTitle").orEmpty()
}
