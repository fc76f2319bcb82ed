// Stand-in for the AR engine's selectors and handlers of its experience screen (the AR engine can't
// be had here): each selector picks a value of the state, and each handler applies it to the screen
// through the screen's own methods.
package ar.sdk.core

import android.view.ViewTreeObserver
import com.mellabex.arsdk.ui.ExperienceActivity

object SelectDisplayState : (AppState) -> AppState.Experience.DisplayMode? {
    override fun invoke(state: AppState) = state.experience?.displayMode
}

object SelectOrientation : (AppState) -> AppState.OrientationOverride? {
    override fun invoke(state: AppState) = state.experience?.orientationOverride
}

object SelectUiFlags : (AppState) -> Int? {
    override fun invoke(state: AppState) = state.experience?.uiFlags
}

object SelectWindowFocus : (AppState) -> Boolean {
    override fun invoke(state: AppState) = state.windowFocused
}

class FinishHandler(private val activity: ExperienceActivity) : () -> Unit {
    override fun invoke() = activity.finishAfterTransition()
}

class RelaunchHandler(private val activity: ExperienceActivity) : () -> Unit {
    override fun invoke() = activity.recreate()
}

class DisplayStateHandler(private val activity: ExperienceActivity) : (AppState.Experience.DisplayMode?) -> Unit {
    override fun invoke(mode: AppState.Experience.DisplayMode?) {
        activity.updateSystemUi()
        activity.updateScreenOrientation()
    }
}

class OrientationHandler(private val activity: ExperienceActivity) : (AppState.OrientationOverride?) -> Unit {
    override fun invoke(orientation: AppState.OrientationOverride?) = activity.updateScreenOrientation()
}

class UiFlagsHandler(private val activity: ExperienceActivity) : (Int?) -> Unit {
    override fun invoke(flags: Int?) {
        if (flags == null) activity.updateSystemUi() else activity.applySystemUiFlags(flags)
    }
}

class WindowFocusHandler(private val activity: ExperienceActivity) : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) {
        if (focused) activity.updateSystemUi()
    }
}

/** Reapplies the screen's system UI when its window gains focus again. */
class WindowFocusListener(private val activity: ExperienceActivity) : ViewTreeObserver.OnWindowFocusChangeListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) activity.updateSystemUi()
    }
}
