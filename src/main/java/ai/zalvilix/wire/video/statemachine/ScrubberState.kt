package ai.zalvilix.wire.video.statemachine

/** The video scrubber's state: playing or paused, where it stands and at what quality. */
data class ScrubberState(
    val paused: Boolean = false,
    val positionMs: Long = 0L,
    val quality: String? = null,
)

/** Pauses or resumes playback. */
class PlaybackAction(val paused: Boolean)

/** Picks the stream's quality. */
class QualityAction(val quality: String?)

/** Puts the scrubber back at its start. */
object ResetAction

/** Moves the scrubber to a position. */
class SeekAction(val positionMs: Long)
