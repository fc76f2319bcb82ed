package androidx.appcompat.view.menu

import android.view.View

/**
 * A view attach listener whose work is picked by its kind (the app's own class, placed in this
 * package by the shrinker). Kind 8 holds back the Taboola classic ad view's feedback binding [a]
 * until the container is attached: then it stops listening and runs the binding once.
 */
class RunOnAttachListener(@JvmField val a: Any?, @JvmField val kind: Int) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        if (kind == 8) {
            v.removeOnAttachStateChangeListener(this)
            (a as () -> Any?).invoke()
        }
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
