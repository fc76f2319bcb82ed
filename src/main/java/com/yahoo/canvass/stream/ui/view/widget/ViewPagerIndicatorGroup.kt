/*
 * A horizontal LinearLayout that holds a pager indicator's page count and selected index. Both
 * start at zero and are plain fields, with no drawing done here.
 */
package com.yahoo.canvass.stream.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

class ViewPagerIndicatorGroup(context: Context,
                              attrs: AttributeSet) : LinearLayout(
        context, attrs) {

    var pageCount: Int = 0

    var selectedPosition: Int = 0

    init {
        val unselectedColor = ContextCompat.getColor(context, android.R.color.white)
        orientation = HORIZONTAL
    }
}
