/*
 * Declares an interface holding only an enum of three scrub triggers.
 */
package ai.zalvilix.wire.video.statemachine

interface ScrubberStateMachine {

    enum class ScrubTrigger { AutoProgression, PlaybackComplete, UserInteraction }
}
