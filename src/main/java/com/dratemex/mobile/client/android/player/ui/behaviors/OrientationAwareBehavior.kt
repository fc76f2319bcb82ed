/*
 * Base behavior that ties a FullscreenOrientationListener to whether the player view is attached
 * to a window. The listener is built once, at construction, from the view, this behavior and the
 * view's context. It is enabled after the superclass handles attachment and disabled after the
 * superclass handles detachment. Subclasses supply launchFullScreenActivity.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.util.AttributeSet
import android.view.OrientationEventListener
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import java.lang.ref.WeakReference

/**
 * Keeps an orientation listener enabled while the view is attached to a window.
 */
abstract class OrientationAwareBehavior(
    playerView: PlayerView,
    playerConfig: AttributeSet?,
    fragmentRef: WeakReference<Fragment>?,
    keepScreenOnSpec: KeepScreenOnSpec?,
    activity: Activity?
) : BasicPlayerViewBehavior(
    playerView, playerConfig,
    fragmentRef, keepScreenOnSpec, activity
) {

    private val mOrientationListener: OrientationEventListener

    /**
     * Built in init because it needs the constructor's playerView and a reference to this
     * behavior.
     */
    init {
        mOrientationListener =
            FullscreenOrientationListener(
                playerView,
                this,
                playerView.getContext()
            )
    }

    abstract fun launchFullScreenActivity(player: VDMSPlayer)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mOrientationListener.enable()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disabling on detach stops orientation callbacks while the view is off screen; the next
        // attach enables them again.
        mOrientationListener.disable()
    }
}
