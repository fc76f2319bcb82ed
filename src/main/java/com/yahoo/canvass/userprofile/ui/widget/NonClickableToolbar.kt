/*
 * A Toolbar whose onTouchEvent always returns false, so touches that reach it are never consumed
 * by it and pass back up to its parent for handling.
 */
package com.yahoo.canvass.userprofile.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.Toolbar

class NonClickableToolbar : Toolbar {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
