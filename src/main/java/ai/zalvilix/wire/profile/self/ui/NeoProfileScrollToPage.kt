/*
 * Jumps the given pager straight to page idx, without animating.
 */
package ai.zalvilix.wire.profile.self.ui

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToPage(pagerState: PagerState, idx: Int) {
    pagerState.scrollToPage(idx)
}
