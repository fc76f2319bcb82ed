package ai.zalvilix.wire.feed.topstoriespager.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

/**
 * Observes the pager's current page and forwards every change to the
 * latest page callback held in [latestDelegate].
 */
internal suspend fun collectLatestPage(
    pagerState: PagerState,
    latestDelegate: State<(Int) -> Unit>
) {
    // snapshotFlow emits only when currentPage changes, and reading the State each time calls the
    // newest callback after recomposition.
    snapshotFlow { pagerState.currentPage }
        .collect { page -> latestDelegate.value(page) }
}
