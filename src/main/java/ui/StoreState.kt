/*
 * Connects the session's store to Compose, and refreshes the store's pending threads over the API.
 * One function narrows the store's state with a selector. The other builds a request whose
 * callbacks update the store and two caller-owned flags, then sends it.
 */
package ui

import ai.zalvilix.wire.common.session.StoreState
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.responses.InboxResponse
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import api.apiRequest
import session.LocalUserSession

/** A part of the session's in-memory state, which the content redraws with. */
@Composable
fun <T> rememberStoreState(select: (StoreState) -> T): State<T> {
    // Reads the store from the session in LocalUserSession, and redraws whenever the store's state
    // changes.
    val state = LocalUserSession.current.store.state.collectAsState()
    // No remember keys, so the first select lambda is kept. Readers are notified only when the
    // selected value changes.
    return remember { derivedStateOf { select(state.value) } }
}

/** Loads the pending threads of [session] into its store, loading and refreshing meanwhile. */
fun refreshPendingThreads(session: UserSession, isRefreshing: MutableState<Boolean>, isLoading: MutableState<Boolean>) {
    val request = apiRequest(session)
    request.path("/threads/pending")
    request.responseClass = InboxResponse::class.java
    val call = request.build()
    // An unauthorized answer signs the session out.
    call.handleErrors(onUnauthorized = { session.signOut() })
    // Callbacks in order: store the threads, do nothing, raise isRefreshing, then clear both
    // flags.
    call.observe(
        { response: InboxResponse -> session.store.setPendingThreads(response.threads) },
        { },
        { isRefreshing.value = true },
        {
            isRefreshing.value = false
            isLoading.value = false
        },
    )
    call.send(null)
}
