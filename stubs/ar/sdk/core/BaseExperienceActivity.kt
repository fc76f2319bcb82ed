// Stand-in for the AR engine's base of its loading screen (the AR engine, which draws that screen
// and renders the camera experience, can't be had here): it keeps the screen's state as the
// subclass drives it, and on Proceed launches the experience that the subclass gives.
package ar.sdk.core

import android.app.Activity
import android.content.Intent

abstract class BaseExperienceActivity : Activity() {
    enum class Event { Loading, Proceed, Failed }

    inner class StateMachine {
        var event: Event? = null
            private set

        fun send(event: Event) {
            this.event = event
            if (event == Event.Proceed) startActivity(requireExperienceIntent())
        }
    }

    val stateMachine = StateMachine()
    var onErrorAction: (() -> Unit)? = null
    var finished = false
    var ready = false
    var experience: AppState.Experience? = null
    var progress = 0f
        private set

    fun updateSystemUi() {}

    fun updateScreenOrientation() {}

    fun updateProgress(progress: Float) {
        this.progress = progress
    }

    abstract fun requireExperienceIntent(): Intent
}
