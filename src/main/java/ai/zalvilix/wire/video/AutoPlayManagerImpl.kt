package ai.zalvilix.wire.video

import ai.zalvilix.wire.video.statemachine.AutoPlaySettingStateMachine
import android.content.SharedPreferences

/**
 * Reads the user's video auto-play setting, kept in [storage] under [settingKey], and hands it to
 * the setting's state machine.
 */
class AutoPlayManagerImpl(
    internal val storage: SharedPreferences,
    internal val settingKey: String,
    internal val actionDispatcher: AutoPlaySettingStateMachine,
)
