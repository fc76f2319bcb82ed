package ai.zalvilix.wire.feed.topstoriespager

import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.logging.EventLogger
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.AppProvider
import db.ClusterRepository
import db.PublisherRepository
import kotlinx.coroutines.launch

/**
 * The pager of one top stories cluster, whose title is the screen's `clusterTitle` argument; on
 * creation it loads the cluster of its `clusterId` argument for the app's session.
 */
class TopStoriesPagerViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    val clusterTitle: String = savedStateHandle.get<String>("clusterTitle").orEmpty()

    /** The screen's arguments. */
    class Args(val clusterId: String)

    val args = Args(savedStateHandle.get<String>("clusterId").orEmpty())

    val store = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()
        .let { TopStoriesPagerStateMachineImpl(ClusterRepository(it), PublisherRepository(it), EventLogger.shared) }

    /** The state machine's latest state. */
    var state: InternalState by mutableStateOf(LoadingInternal)
        private set

    init {
        // The state is collected first: the machine takes actions only while its state is collected.
        viewModelScope.launch { store.state.collect { state = it } }
        viewModelScope.launch { loadClusterOnInit() }
    }
}
