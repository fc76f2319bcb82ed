/*
 * Handles clicks for a DebugStatsView, with selector choosing the action. Selector 0 flips the
 * boolean stored for the clicked view's id in sessionEntries, then passes that entry's text view
 * and the matching sessionToggles image to updateToggle. Selector 1 hides full screen, and any
 * other value copies the stats to the clipboard.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.util.AbstractMap

// View.OnClickListener subclass
class ControlClickListener(val owner: DebugStatsView, val selector: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (selector) {
            0 -> {
                val idx = v.id
                @Suppress("UNCHECKED_CAST")
                val key = owner.sessionEntries.get(idx) as AbstractMap.SimpleEntry<TextView?, Boolean>
                val curVal = key.value as Boolean
                val boolValue = true
                if (!curVal) {
                    key.setValue(true)
                    // A null text view ends the click after the flag has already flipped, so no
                    // toggle update happens.
                    val textView = key.key as TextView? ?: return
                    val toggle = owner.sessionToggles.get(idx) as ImageView
                    owner.updateToggle(textView, toggle, 0, boolValue)
                } else {
                    key.setValue(false)
                    val textView = key.key as TextView? ?: return
                    val toggle = owner.sessionToggles.get(idx) as ImageView
                    owner.updateToggle(textView, toggle, 8, false)
                }
            }
            1 -> owner.hideFullScreen()
            else -> DebugStatsView.copyStatsToClipboard(owner)
        }
    }
}
