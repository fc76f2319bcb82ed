/*
 * An image button for debug settings that starts hidden and only records the bound player; nothing
 * here makes it visible.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

open class DebugSettingControlView(context: Context,
                                   attrs: AttributeSet?,
                                   defStyleAttr: Int) : AppCompatImageView(context, attrs, defStyleAttr), PlayerBindable {
    private var player: VDMSPlayer? = null

    final override fun bind(player: VDMSPlayer?) {
        this.player = player
    }

    /**
     * The icon and accessibility description are set at construction, before any bind.
     */
    init {
        setImageResource(DrawableIds.ic_baseline_debug_settings)
        UIAccessibilityUtil.applyContentDescription(this,
            UIAccessibilityUtil.ContentDescription.DEBUG_SETTINGS)

        // Debug settings button is hidden by default
        visibility = View.GONE
    }
}
