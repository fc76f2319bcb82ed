/*
 * Turns a player event plus playback state into the trending screen state: a video ID event loads
 * the video and its publisher from repositories into VideoPlayerLoaded, and any other event gives
 * NoVideoSelected.
 */
package ai.zalvilix.wire.video.trending

import ai.zalvilix.wire.media.PlaybackState
import ai.zalvilix.wire.video.statemachine.PlayerEvent
import ai.zalvilix.wire.video.statemachine.VideoIdEvent

private suspend fun TrendingVideoFragmentViewModel.trendingVideoHakoTransform(
	event: PlayerEvent,
	state: PlaybackState
): TrendingVideoState = when (event) {
	is VideoIdEvent -> {
		val id = event.videoId
		// Look up the video by its ID
		val video = videoRepository.findVideo(id)
		// Look up the video's publisher, if any
		val publisher = video?.publisherId
			?.let { id ->
				publisherRepository.findPublisher(id)
			}

		// publisherDetails is null when the video is not found.
		VideoPlayerLoaded(
			event = event,
			state = state,
			publisherDetails = video?.let {
				// Without a publisher the avatar URL is null and the username is empty.
				PublisherDetails(
					userProfileUrl = publisher?.favicon?.url,
					username = publisher?.name ?: "",
					title = video.title,
				)
			}
		)
	}
	else -> NoVideoSelected
}
