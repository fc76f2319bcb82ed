package androidx.compose.ui.platform

import android.view.View

/**
 * An attach-state listener whose work is picked by its kind (the app's own class, placed in this
 * package by the shrinker). Kind 3 is the ad container's: when the ad view
 * is attached, the container's visibility check ([action]) runs again; when it is detached, a pending
 * run of it on [owner] is dropped.
 */
class VisibilityCheckAttachListener(private val kind: Int, private val owner: Any?, private val action: Any?) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        if (kind == 3) (action as Runnable).run()
    }

    override fun onViewDetachedFromWindow(v: View) {
        if (kind == 3) (owner as View).removeCallbacks(action as Runnable)
    }
}
