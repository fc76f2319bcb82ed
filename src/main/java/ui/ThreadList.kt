/*
 * Shows threads with pull-to-refresh. It picks between a first-load spinner, the caller's empty
 * content and a lazy list of rows. The caller owns the flags and the refresh action; this code
 * only reads the flags and calls onRefresh.
 */
package ui

import ai.zalvilix.wire.models.Thread
import profile.displayName
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

/**
 * The threads of [threads], each by its name and members, pulled down to refresh. While
 * [isLoading] with nothing to show it shows a spinner and asks for the first refresh; with
 * nothing loaded it shows [emptyContent].
 */
@Composable
fun ThreadList(
    threads: List<*>,
    listState: LazyListState,
    isLoading: Boolean,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    emptyContent: @Composable () -> Unit,
) {
    // Items that are not a Thread are dropped, so a mixed list shows only its threads.
    val rows = threads.filterIsInstance<Thread>()
    if (isLoading && rows.isEmpty()) {
        // Keyed on Unit, this runs once while the spinner branch stays composed. It runs again if
        // the branch leaves and returns.
        LaunchedEffect(Unit) { onRefresh() }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    // The empty content sits inside SwipeRefresh too, so an empty list can still be pulled to
    // retry.
    SwipeRefresh(rememberSwipeRefreshState(isRefreshing), onRefresh) {
        if (rows.isEmpty()) {
            emptyContent()
        } else {
            LazyColumn(Modifier.fillMaxSize(), state = listState) {
                // Keying rows by thread id keeps each row's state with its thread when the list
                // changes.
                items(rows, key = { it.id }) { thread ->
                    Column(Modifier.fillMaxWidth().padding(16.dp)) {
                        // A thread with no name shows its members' names, joined with ", ", as the
                        // bold line and draws no second line. A named thread shows its name in
                        // bold and the member names below it.
                        Text(thread.name.ifEmpty { thread.members.joinToString { it.displayName() } }, fontWeight = FontWeight.Bold)
                        if (thread.name.isNotEmpty()) Text(thread.members.joinToString { it.displayName() })
                    }
                    Divider()
                }
            }
        }
    }
}
