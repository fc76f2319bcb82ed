/*
 * Dispatches the ScrubberReset action to the trending view model's flowRedux store.
 */
package ai.zalvilix.wire.video.trending

import ai.zalvilix.wire.media.ScrubberReset

private suspend fun TrendingVideoFragmentViewModel.trendingVideoResetScrubber() =
	flowRedux.dispatch(ScrubberReset)
