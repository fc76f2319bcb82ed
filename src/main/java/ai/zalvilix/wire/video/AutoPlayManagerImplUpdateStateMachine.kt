/*
 * Turns a chosen auto-play setting into an AutoPlaySettingChanged action and dispatches it through
 * the manager's actionDispatcher.
 */
package ai.zalvilix.wire.video

import ai.zalvilix.wire.video.statemachine.AutoPlaySettingChanged
import ai.zalvilix.wire.video.statemachine.AutoPlaySettingStateMachine

internal suspend fun AutoPlayManagerImpl.updateStateMachine(setting: AutoPlaySettingStateMachine.AutoPlaySetting) =
    actionDispatcher.dispatch(AutoPlaySettingChanged(setting))
