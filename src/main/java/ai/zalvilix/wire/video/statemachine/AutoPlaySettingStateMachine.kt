package ai.zalvilix.wire.video.statemachine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Holds the auto-play setting's state; each [AutoPlaySettingChanged] moves it to that setting. */
class AutoPlaySettingStateMachine(initial: AutoPlaySettingState) {

    /** The setting as it is stored. */
    enum class AutoPlaySetting { ALWAYS, NEVER, UNMETERED_WIFI }

    private val current = MutableStateFlow(initial)
    val state: StateFlow<AutoPlaySettingState> = current

    fun dispatch(action: AutoPlaySettingChanged) {
        current.value = when (action.setting) {
            AutoPlaySetting.ALWAYS -> AutoPlayAlways
            AutoPlaySetting.NEVER -> AutoPlayNever
            AutoPlaySetting.UNMETERED_WIFI -> AutoPlayUnmetered
        }
    }
}

/** The user changed the auto-play setting. */
class AutoPlaySettingChanged(val setting: AutoPlaySettingStateMachine.AutoPlaySetting)
