package ai.zalvilix.wire.usercontent.links.feed

import ai.zalvilix.wire.R
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import linksfeed.FeedState
import linksfeed.PendingActions

/** A links feed while it loads: a spinner, in a frame that scrolls with the feed's [state]. */
@Composable
internal fun FeedLoadingContent(state: ScrollableState) = FeedMessage(state) { CircularProgressIndicator() }

/** A links feed that holds no post. */
@Composable
internal fun FeedEmptyContent(state: ScrollableState) = FeedMessage(state) { Text(stringResource(R.string.links_feed_empty)) }

/** A links feed that could not be loaded. */
@Composable
internal fun FeedErrorContent(state: ScrollableState) = FeedMessage(state) { Text(stringResource(R.string.links_home_failed)) }

@Composable
private fun FeedMessage(state: ScrollableState, content: @Composable () -> Unit) =
    Box(Modifier.fillMaxSize().scrollable(state, Orientation.Vertical).padding(16.dp), contentAlignment = Alignment.TopCenter) { content() }

/** Takes a feed scrolled down by [state] back to its first post; shown only then. */
@Composable
internal fun ScrollToTopButton(state: ScrollableState) {
    val scope = rememberCoroutineScope()
    if (!state.canScrollBackward) return
    SmallFloatingActionButton(onClick = {
        scope.launch {
            when (state) {
                is LazyListState -> state.animateScrollToItem(0)
                is LazyGridState -> state.animateScrollToItem(0)
            }
        }
    }, Modifier.padding(16.dp)) { Text(stringResource(R.string.links_feed_top), Modifier.padding(horizontal = 8.dp)) }
}

/** The feed's posts as a list, under the feed's [hashtag] when it has one. */
@Composable
internal fun FeedListContent(state: FeedState, @Suppress("UNUSED_PARAMETER") actions: PendingActions, modifier: Modifier, listState: LazyListState, hashtag: String?) {
    LazyColumn(modifier.fillMaxSize(), listState) {
        if (hashtag != null) item { Text(hashtag, Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge) }
        items(state.posts, key = { it.id }) { Text(it.title, Modifier.padding(16.dp)) }
    }
}

/** The feed's posts as a grid of two columns. */
@Composable
internal fun FeedGridContent(state: FeedState, @Suppress("UNUSED_PARAMETER") actions: PendingActions, modifier: Modifier, gridState: LazyGridState) {
    LazyVerticalGrid(GridCells.Fixed(2), modifier.fillMaxSize(), gridState) {
        items(state.posts, key = { it.id }) { Text(it.title, Modifier.padding(16.dp)) }
    }
}
