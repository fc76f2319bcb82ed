/*
 * Extends the player's error control view so that each visibility change, after the superclass
 * handles it, is sent as a visible or not-visible flag to the event manager of the fragment
 * reached through fragmentHolder.
 */
package com.welnolio.android.videokit.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.compose.ui.graphics.colorspace.n

import com.dratemex.mobile.client.android.unifiedplayer.ui.YErrorControlView
import com.welnolio.android.videokit.ui.fragment.VideoFragment

/**
 * A [YErrorControlView] that reports its visibility changes to the [VideoFragment]'s event manager.
 */
class VideoKitErrorControlView(
    context: Context,
    attrs: AttributeSet?
) : YErrorControlView(context, attrs) {

    /**
     * While this stays null, visibility changes are not reported.
     */
    var fragmentHolder: n? = null

    /**
     * Android also calls this when an ancestor's visibility changes, and visibility then belongs
     * to changedView rather than to this view.
     */
    override fun onVisibilityChanged(
        changedView: View,
        visibility: Int
    ) {
        super.onVisibilityChanged(changedView, visibility)
        // The holder's a must be a VideoFragment, or the cast throws.
        fragmentHolder?.also {
            (it.a as VideoFragment).eventManager.onErrorViewVisibilityChanged(visibility == View.VISIBLE)
        }
    }
}
