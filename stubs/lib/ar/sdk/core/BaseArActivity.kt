// Stand-in for the AR SDK's base activity of its loading and permissions screen (the AR engine,
// which draws that screen and launches the camera experience, can't be had here): it holds the
// screen's state that the app's subclass sets, and on finish runs the subclass's finish action.
package lib.ar.sdk.core

import android.app.Activity
import android.content.Intent

abstract class BaseArActivity : Activity() {
    enum class Events { Ready, Loaded, Failed }

    class StateDispatcher {
        var state: Events? = null
            private set

        fun dispatch(event: Events) {
            state = event
        }
    }

    val stateDispatcher = StateDispatcher()
    var experienceReady = false
    var launchRequested = false
    var arExperience: ArExperience? = null
    var finishAction: (() -> Unit)? = null

    open fun stopLoading() {}

    open fun updateViews() {}

    open fun showDownload(id: String) {}

    abstract fun buildLaunchIntent(): Intent

    override fun finish() {
        finishAction?.invoke()
        super.finish()
    }
}
