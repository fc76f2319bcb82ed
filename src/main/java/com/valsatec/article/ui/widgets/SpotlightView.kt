/*
 * Dims the whole view with a translucent fill except for a circular hole around target, which
 * callers set to spotlight a point.
 */
package com.valsatec.article.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.valsatec.article.ui.utils.ContextUtils

class SpotlightView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    defStyleRes: Int
) : View(context, attrs, defStyle, defStyleRes) {

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : this(context, attrs, defStyle, 0)

    private val paint: Paint = Paint().apply {
        color = when {
            // Alpha 153 of 255 gives the 60% dim; dark mode uses a tinted color at the same alpha.
            !ContextUtils.isDarkMode(context) -> Color.argb(153, 0, 0, 0) // 60%
            else -> (Color.argb(153, 0x21, 0x36, 0x3f)) // 60%
        }
    }

    private val path = Path().apply {
        // Inverse fill paints everything outside the path, so the circle added for the target
        // stays clear.
        fillType = Path.FillType.INVERSE_WINDING
    }

    var target: SpotlightTarget? = null
        set(value) {
            field = value
            // The path is rebuilt on every assignment; with null it stays empty, and the inverse
            // fill then dims the whole view.
            path.reset()
            value?.let { path.addCircle(it.centerX.toFloat(), it.centerY.toFloat(), it.radius.toFloat(), Path.Direction.CW) }
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    data class SpotlightTarget(val centerX: Int, val centerY: Int, val radius: Int) {
        override fun toString(): String {
            return "SpotlightTarget(x=$centerX, y=$centerY, r=$radius)"
        }
    }
}
