/*
 * A picture-in-picture pop-out button that stays hidden until PiP is available and enabled. Its
 * icon comes from the view's styled attribute, then from the theme, then from a default drawable.
 * bind moves a telemetry listener from the old player to the new one. Playback events show the
 * button when PiP is allowed, and a video error hides it.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.util.PlayerUiUtil

open class PopOutControlView : AppCompatImageView, PlayerBindable {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = DEFAULT_ID) : super(
        context,
        attrs,
        defStyleAttr) {
        val a: TypedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PopOutControlView)
        try {
            val tv = TypedValue()
            // The theme lookup gives the fallback: if the theme does not define srcPopOut,
            // resourceId is 0 and ic_popout is used. An srcPopOut set on the view itself overrides
            // both.
            context.getTheme().resolveAttribute(AttrIds.srcPopOut, tv, true)
            val attrId = tv.resourceId
            val defResId =
                if (attrId != 0) attrId else DrawableIds.ic_popout
            setImageResource(a.getResourceId(StyleableAttrs.PopOutControlView_srcPopOut,
                defResId))
            UIAccessibilityUtil.applyContentDescription(this,
                UIAccessibilityUtil.ContentDescription.POPOUT)
        } finally {
            // Recycled in finally, so the TypedArray is released even if resolving the icon
            // throws.
            a.recycle()
        }
        setOnClickListener(ClickListener(this))
        visibility = GONE
    }

    /**
     * Read at bind and on each playback event; turning it off stops further showing but does not
     * hide a button already shown.
     */
    var pipEnabled = true
    private var player: VDMSPlayer? = null
    private val telemetryListener: VisibilityTelemetryListener
    final override fun bind(player: VDMSPlayer?) {
        if (this.player != null) {
            // We are setting a new player or null
            (this.player)!!.removeTelemetryListener(telemetryListener)
        }
        // bind can only show the button; it never hides it.
        if (PlayerUiUtil.isPipAvailable(context) && pipEnabled) {
            visibility = VISIBLE
        }
        this.player = player
        if (player != null) {
            player.addTelemetryListener(telemetryListener)
        }
    }

    internal class ClickListener(private val owner: PopOutControlView) : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    private inner class VisibilityTelemetryListener : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            // A null type falls to the empty else branch and changes nothing.
            val eventType: TelemetryEventType? = TelemetryEventType.fromString(event.type())
            when (eventType) {
                TelemetryEventType.PLAY_REQUESTED, TelemetryEventType.PLAYING, TelemetryEventType.FIRSTFRAME_RENDERED, TelemetryEventType.PAUSE_REQUESTED -> if (PlayerUiUtil.isPipAvailable(context) && pipEnabled) {
                    visibility = VISIBLE
                }
                TelemetryEventType.VIDEO_ERROR -> visibility = GONE
                else -> {
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_ID: Int = 0
    }

    /**
     * With no primary constructor, this initializer runs after super and before the constructor
     * body, so the listener exists before bind can be called.
     */
    init {
        telemetryListener = VisibilityTelemetryListener()
    }
}
