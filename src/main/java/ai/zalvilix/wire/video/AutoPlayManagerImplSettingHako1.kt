package ai.zalvilix.wire.video

import ai.zalvilix.wire.logging.RemoteLoggingSink
import ai.zalvilix.wire.video.statemachine.AutoPlaySettingStateMachine

internal suspend fun AutoPlayManagerImpl.readSettingFromHako(remoteLogging: RemoteLoggingSink) {
    // With no stored setting, the state machine is left untouched.
    val setting = storage.getString(settingKey, null) ?: return

    try {
        updateStateMachine(AutoPlaySettingStateMachine.AutoPlaySetting.valueOf(setting))
    } catch (exception: java.lang.IllegalArgumentException) {
        remoteLogging.b(exception, null)
    }
}
