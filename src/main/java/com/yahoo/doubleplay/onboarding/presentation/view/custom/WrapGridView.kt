/*
 * GridView that, when its height is WRAP_CONTENT, measures against a huge AT_MOST bound so it
 * reports the height of every row.
 */
package com.yahoo.doubleplay.onboarding.presentation.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.GridView

class WrapGridView(context: Context, attrs: AttributeSet) : GridView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newHeightMeasureSpec = if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // A measure spec keeps its mode in the top two bits. Integer.MAX_VALUE shr 2 is
            // 536870911, which fits the size bits.
            MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
