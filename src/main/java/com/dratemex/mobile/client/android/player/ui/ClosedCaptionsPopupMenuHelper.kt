package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue

/**
 * The captions menu of a [ClosedCaptionsControlView]: one checkable entry per choice, the selected
 * one checked; a tap hands the chosen cue on.
 */
object ClosedCaptionsPopupMenuHelper {
    const val ANCHOR_GRAVITY_ABOVE_CENTER = Gravity.TOP or Gravity.CENTER_HORIZONTAL

    fun show(context: Context, anchor: View, gravity: Int, options: List<Cue>, selectedId: String, onSelected: (Cue) -> Unit) {
        PopupMenu(context, anchor, gravity).apply {
            options.forEachIndexed { index, cue ->
                menu.add(0, index, index, (cue as? AppCompatCue)?.label ?: cue.id)
                    .setCheckable(true).isChecked = cue.id == selectedId
            }
            menu.setGroupCheckable(0, true, true)
            setOnMenuItemClickListener { item ->
                onSelected(options[item.itemId])
                true
            }
        }.show()
    }
}
