/*
 * Dispatches playback progress as PlayTimeChanged, passing the maximum position as the video
 * length.
 */
package ai.zalvilix.wire.video.trending

import ai.zalvilix.wire.media.PlayTimeChanged

private suspend fun TrendingVideoFragmentViewModel.trendingVideoPlayTimeChanged(
	position: Long,
	maxPosition: Long
) = flowRedux.dispatch(
	PlayTimeChanged(
		position = position,
		videoLength = maxPosition
	)
)
