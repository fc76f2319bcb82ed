package ai.zalvilix.wire.video.statemachine

/** The user's video auto-play setting as the auto-play state machine holds it. */
sealed interface AutoPlaySettingState

object AutoPlayAlways : AutoPlaySettingState

object AutoPlayNever : AutoPlaySettingState

/** Auto-play only on an unmetered connection. */
object AutoPlayUnmetered : AutoPlaySettingState
