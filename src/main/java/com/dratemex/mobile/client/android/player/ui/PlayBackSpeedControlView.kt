/*
 * Text button that shows the current playback speed. When tapped, it opens a popup listing every
 * value from speedValues as its own clickable option, placed just above the button. Opening the
 * popup pins the surrounding ControlsLayout's controls on screen. The popup's dismiss listener and
 * each option's click listener are given this view. bind records the player and, for a non-null
 * player, finds the nearest ControlsLayout ancestor that the click handler uses.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.quatador.mobile.ads.sponsoredmoments.ui.view.i
import com.dratemex.mobile.client.android.player.VDMSPlayer

class PlayBackSpeedControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = defaultValue
) : AppCompatTextView(context, attrs, defStyleAttr), PlayerBindable {

    @JvmField
    var controlsLayout: ControlsLayout? = null
    /**
     * Built lazily on first use; getPlayBackSpeedValues casts the result to List<Float> unchecked.
     */
    @JvmField
    val speedValues = lazy(i(context, 1))
    @JvmField
    var currentSpeed = 1.0f
    @JvmField
    val stateHolder = ListenerHolder()
    @JvmField
    var speedPopup: PopupWindow? = null
    @JvmField
    var player: VDMSPlayer? = null

    @Suppress("UNCHECKED_CAST")
    private fun getPlayBackSpeedValues() = speedValues.value as List<Float>

    private fun getSpeedTextColor(): Int {
        return context.getColor(R.color.vdms_progress)
    }

    private fun onSpeedButtonClick(view: View) {
        // Keep the controls showing indefinitely
        controlsLayout?.apply {
            // With controlsLayout still null (no player bound yet), the safe call skips pinning
            // the controls.
            setIndefinite(true)
            showControls(true)
        }

        // Create a custom layout for the popup
        val popupLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.popup_background)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Create the popup window
        speedPopup = PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            // The popup is created focusable. A new window and new option views are built on every
            // click, and speedPopup is replaced with the new window.
            setOnDismissListener(PopupDismissListener(this@PlayBackSpeedControlView))
        }

        // Add one option per playback speed
        for (speed in getPlayBackSpeedValues()) {
            val speedView = TextView(context).apply {
                text = formatSpeed(speed)
                textSize = resources.getDimensionPixelSize(R.dimen.playbackspeed_popup_textview_size).toFloat()
                setPadding(resources.getDimensionPixelSize(R.dimen.playBackSpeedTextView_padding_left),
                    resources.getDimensionPixelSize(R.dimen.playBackSpeedTextView_padding_top),
                    resources.getDimensionPixelSize(R.dimen.playBackSpeedTextView_padding_right),
                    resources.getDimensionPixelSize(R.dimen.playBackSpeedTextView_padding_bottom))
                setTextColor(getSpeedTextColor())
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(resources.getDimensionPixelSize(R.dimen.playBackSpeedTextview_margin_left),
                        resources.getDimensionPixelSize(R.dimen.playBackSpeedTextview_margin_top),
                        resources.getDimensionPixelSize(R.dimen.playBackSpeedTextview_margin_right),
                        resources.getDimensionPixelSize(R.dimen.playBackSpeedTextview_margin_bottom))
                }
                // Each option captures its own speed value together with this view.
                setOnClickListener(PlaybackSpeedClickListener(speed, this@PlayBackSpeedControlView))
            }
            popupLayout.addView(speedView)
        }
        // Calculate the position to show the popup
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]

        // Measured before showing, while not yet attached, so its natural height is known.
        popupLayout.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val popupHeight = popupLayout.measuredHeight

        // The top edge is placed popupHeight above the button's top, so the list sits over the
        // button. For example, a button top at y=1200 and a height of 300 put the popup at y=900.
        speedPopup?.showAtLocation(view, Gravity.NO_GRAVITY,
            x, y - popupHeight)
    }
    override fun bind(player: VDMSPlayer?) {
        this.player = player
        // A null player returns before the ancestor search and leaves controlsLayout unchanged.
        player ?: return

        // Find the nearest controls layout; it must exist
        var parent: ViewParent? = parent
        while (parent != null && parent !is ControlsLayout) {
            parent = parent.parent
        }
        controlsLayout = parent as ControlsLayout
    }

    init {
        // currentSpeed is declared above this block, so it is already 1.0f here and the label
        // starts as "1x".
        setText(formatSpeed(currentSpeed))
        setTextColor(context.getColor(R.color.color_text_dark_mode))

        setOnClickListener { v: View -> onSpeedButtonClick(v) }
    }

    companion object {
        const val defaultValue = 0

        @JvmStatic
        fun formatSpeed(speed: Float): String {
            // Only exactly 1.0 drops the decimal: 1.0f gives "1x", 1.5f gives "1.5x" and 2.0f
            // gives "2.0x".
            return if (speed == 1.0f) "${speed.toInt()}x" else "${speed}x"
        }

    }
}
