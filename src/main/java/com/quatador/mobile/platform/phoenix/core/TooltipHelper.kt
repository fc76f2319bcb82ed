/*
 * Builds a text tooltip in a PopupWindow and shows it under the anchor; the caller gets the window
 * back so it can dismiss it.
 */
package com.quatador.mobile.platform.phoenix.core

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** A tooltip under a view, closed by a tap anywhere. */
object TooltipHelper {
    @JvmStatic
    fun showTooltip(anchor: View, tag: String, text: CharSequence, offsetY: Int): PopupWindow {
        val content = TextView(anchor.context).apply {
            this.tag = tag
            this.text = text
            setBackgroundResource(R.color.phoenix_tooltip_background)
            setTextColor(0xFFFFFFFF.toInt())
            // The padding is 8dp in pixels; for example, 16px at density 2.0.
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popup.isOutsideTouchable = true
        // Posting defers showing the popup, and if the anchor has no window token by then, the
        // popup is never shown.
        anchor.post { if (anchor.windowToken != null) popup.showAsDropDown(anchor, 0, offsetY) }
        return popup
    }
}
