package com.yahoo.canvass.stream.ui.view.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSpinner

/**
 * Custom view that forwards the dismiss event to stateChangeListener once window focus returns after the tabs dropdown popup is dismissed.
 */
class CanvassTabsSpinner : AppCompatSpinner {

    var stateChangeListener: StateChangeListener? = null

    private var clickPending = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Marks the click before opening the popup, so the next regained window focus is read as the
     * dropdown closing.
     */
    override fun performClick(): Boolean {
        clickPending = true
        stateChangeListener?.onOpen()
        return super.performClick()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Window focus can return for other reasons; clickPending limits onDismiss to once per
        // click that opened the popup.
        if (clickPending && hasWindowFocus) {
            clickPending = false
            stateChangeListener?.onDismiss()
        }
    }

    interface StateChangeListener {
        fun onDismiss()
        fun onOpen()
    }
}
