package com.yahoo.doubleplay

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The dimmed layer that a [SpotlightLayout] lays over the screen, under its tooltip. */
class SpotlightOverlayView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    View(context, attrs, defStyleAttr, defStyleRes) {

    init {
        setBackgroundColor(0x99000000.toInt())
    }
}
