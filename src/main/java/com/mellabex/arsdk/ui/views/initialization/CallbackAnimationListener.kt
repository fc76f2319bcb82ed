package com.mellabex.arsdk.ui.views.initialization

import android.view.animation.Animation

/**
 * A convenience animation listener that triggers a given callback when an animation ended.
 */
internal class CallbackAnimationListener(private val callback: (() -> Unit)?) :
    Animation.AnimationListener {

    override fun onAnimationRepeat(p0: Animation?) {}

    /**
     * A null callback is allowed, so callers can start an animation without needing to know when
     * it ends.
     */
    override fun onAnimationEnd(p0: Animation?) {
        callback?.invoke()
    }

    override fun onAnimationStart(p0: Animation?) {}
}
