/*
 * Gives lazy access to parts and actions of a SecondsView. Types 0 to 2 look up the triangle icon,
 * the seconds text and the triangle container. Type 3 hides the contents, type 4 starts
 * secondAnimator and returns Unit, and any other type shows the contents.
 */
package com.dratemex.mobile.client.android.player.ui

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

internal class SecondsViewProvider(
    private val view: SecondsView,
    private val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (type) {
            0 -> view.findViewById<ImageView>(ViewIds.triangle_icon)
            1 -> view.findViewById<TextView>(ViewIds.tv_seconds)
            2 -> view.findViewById<LinearLayout>(ViewIds.triangle_container)
            3 -> SecondsView.hideContents(view)
            4 -> {
                view.secondAnimator.start()
                Unit
            }
            else -> SecondsView.showContents(view)
        }
    }
}
