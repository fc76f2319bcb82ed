/*
 * Grid cell whose background switches between the selected and unselected rounded-corner
 * drawables. The public field keeps the last state passed in.
 */
package com.yahoo.doubleplay.onboarding.presentation.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.yahoo.R

class PublisherGridItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Writing this field directly leaves the background unchanged; only setSelectedItem keeps both
     * in step.
     */
    @JvmField
    var selected: Boolean = false

    fun setSelectedItem(value: Boolean) {
        selected = value
        if (value) {
            setBackgroundResource(R.drawable.topic_rounded_corners_selected)
        } else {
            setBackgroundResource(R.drawable.topic_rounded_corners)
        }
    }
}
