/*
 * A FrameLayout that, given a nonzero width-to-height ratio, resizes itself to keep that ratio.
 * Setting aspectRatio requests a layout only when the value changes. onMeasure first measures
 * normally, derives the free dimension from the bound one, and then measures again with both sizes
 * exact.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class AspectRatioFrameLayout : FrameLayout {
    /**
     * Width divided by height; 0 turns the adjustment off.
     */
    var aspectRatio: Float = 0.toFloat()
        set(aspectRatio) {
            // Equal values return early, which skips a needless layout pass.
            if (field == aspectRatio) {
                return
            }

            field = aspectRatio

            requestLayout()
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This first pass sets a measured size for the paths that return early: a zero ratio or
        // both specs unspecified.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // No aspect ratio issues
        if (aspectRatio == 0f) {
            return
        }

        val measuredWidth: Int
        val measuredHeight: Int

        // With the width bound, the height is the exact spec if there is one, otherwise width /
        // ratio; for example, 1080 at 16/9 gives 607.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            measuredHeight =
                if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
                    View.MeasureSpec.getSize(heightMeasureSpec)
                } else {
                    (measuredWidth / aspectRatio).toInt()
                }
        } else if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            // With only the height bound, the width becomes height * ratio; for example, 900 at
            // 0.5 gives 450.
            measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            measuredWidth =
                if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
                    View.MeasureSpec.getSize(widthMeasureSpec)
                } else {
                    (measuredHeight * aspectRatio).toInt()
                }
        } else {
            // Both width and height are unspecified, leave the measure spec as it was.
            return
        }

        // The second pass forces both derived sizes exactly, so children are measured against
        // them.
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
        )
    }
}
