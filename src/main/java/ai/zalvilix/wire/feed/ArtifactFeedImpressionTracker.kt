package ai.zalvilix.wire.feed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

// Marks the tracker once the list has been scrolled away from its first item.
@Composable
internal fun TrackFirstScroll(
  artifactImpressionTracker: TBLComposeUnit,
  listState: LazyListState,
) {
  // Keyed on the list state, so a new state restarts the watch; the effect ends after the first
  // index above zero, setting the flag at most once per state.
  LaunchedEffect(listState) {
    snapshotFlow { listState.firstVisibleItemIndex }
      .filter { it > 0 }
      .first()
      .let { firstVisibleIndex ->
        if (!artifactImpressionTracker.hasScrolled && firstVisibleIndex != 0) {
          // Never reset here, so the flag stays true for the tracker's lifetime once any scroll
          // past the first item is seen.
          artifactImpressionTracker.hasScrolled = true
        }
      }
  }
}

// Marks the tracker once the grid has been scrolled away from its first item.
@Composable
internal fun TrackFirstScroll(
  artifactImpressionTracker: TBLComposeUnit,
  listState: LazyStaggeredGridState,
) {
  // Same one-shot watch as the list version; the first index above zero completes the flow and
  // ends the effect.
  LaunchedEffect(listState) {
    snapshotFlow { listState.firstVisibleItemIndex }
      .filter { it > 0 }
      .first()
      .let { firstVisibleIndex ->
        if (!artifactImpressionTracker.hasScrolled && firstVisibleIndex != 0) {
          artifactImpressionTracker.hasScrolled = true
        }
      }
  }
}
