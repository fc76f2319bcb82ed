/*
 * Reads the stored auto-play setting name and dispatches the matching enum value to the state
 * machine.
 */
package ai.zalvilix.wire.video

import logging.RemoteLogging
import ai.zalvilix.wire.video.statemachine.AutoPlaySettingStateMachine

internal suspend fun AutoPlayManagerImpl.readSettingFromHako(remoteLogging: RemoteLogging) {
    // With no stored setting, the state machine is left untouched.
    val setting = storage.getString(settingKey, null) ?: return

    try {
        // valueOf matches exact names only; an unknown one throws and is logged, leaving the state
        // unchanged.
        updateStateMachine(AutoPlaySettingStateMachine.AutoPlaySetting.valueOf(setting))
    } catch (exception: java.lang.IllegalArgumentException) {
        remoteLogging.logError(exception, null)
    }
}
