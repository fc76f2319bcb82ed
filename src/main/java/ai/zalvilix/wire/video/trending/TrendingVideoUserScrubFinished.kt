/*
 * Dispatches a freshly built UserScrubFinished action to the flowRedux store.
 */
package ai.zalvilix.wire.video.trending

import ai.zalvilix.wire.media.UserScrubFinished

private suspend fun TrendingVideoFragmentViewModel.trendingVideoUserScrubFinished() =
	flowRedux.dispatch(UserScrubFinished())
