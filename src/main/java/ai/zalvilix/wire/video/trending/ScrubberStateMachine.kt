/*
 * Declares three scrub triggers for the scrubber state machine: automatic progression, playback
 * completion and user interaction.
 */
package ai.zalvilix.wire.video.trending

interface ScrubberStateMachine {

    enum class ScrubTrigger {
        AutoProgression,
        PlaybackComplete,
        UserInteraction
    }
}
