/*
 * Dispatches a UserScrub action carrying the position the user scrubbed to.
 */
package ai.zalvilix.wire.video.trending

import ai.zalvilix.wire.media.UserScrub

private suspend fun TrendingVideoFragmentViewModel.trendingVideoUserScrub(position: Long) =
	flowRedux.dispatch(
		UserScrub(
			position = position
		)
	)
