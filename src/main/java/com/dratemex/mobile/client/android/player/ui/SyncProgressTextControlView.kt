/*
 * A text view that, when bound to a player, makes itself visible, sizes itself to its content and
 * shows a fixed resource string, whatever player is passed.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.flurry.android.ymadlite.R
import com.dratemex.mobile.client.android.player.VDMSPlayer

class SyncProgressTextControlView : AppCompatTextView, PlayerBindable {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    override fun bind(player: VDMSPlayer) {
        visibility = View.VISIBLE
        // Replaces any layout params the view already had, so it wraps its text in both
        // directions.
        layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Each bind sets the same string again.
        setText(R.string.vdms_sync_view_info)
    }
}
