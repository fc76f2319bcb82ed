/*
 * Watches a lazy list's layout and calls back when the last visible item gets near the end of the
 * list.
 */
package ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/** Calls [onLoadMore] whenever the list scrolls within [threshold] items of its end. */
@Composable
fun LoadMoreHandler(listState: LazyListState, threshold: Int, onLoadMore: () -> Unit) {
    // Keyed on listState, so a new list state restarts the watch.
    LaunchedEffect(listState) {
        // Together, distinctUntilChanged and filter call onLoadMore only when the condition turns
        // true. Frames where it stays true do not call it again.
        snapshotFlow {
            val info = listState.layoutInfo
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            // For example, with 20 items and threshold 3 this is true once the last visible index
            // reaches 16, since 20 - 1 - 3 = 16. An empty list is never near its end.
            info.totalItemsCount > 0 && last >= info.totalItemsCount - 1 - threshold
        }.distinctUntilChanged().filter { it }.collect { onLoadMore() }
    }
}
