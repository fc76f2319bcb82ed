/*
 * Draws an oval inside the box spanned by the touch-down point and the current point, reusing the
 * start point that RectanglePathInfo.touchDown records. Moves only rebuild the path, while touchUp
 * rebuilds it and draws it onto the canvas.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import kotlin.math.max
import kotlin.math.min

/**
 * Oval inscribed in the box spanned by the touch-down point and the current touch point.
 */
class OvalPathInfo(paint: Paint) : RectanglePathInfo(paint) {

    override fun touchMove(canvas: Canvas, lastX: Float, lastY: Float) {
        path.reset()
        // For example, a start of (100, 80) with the finger at (40, 120) gives the box left 40,
        // top 80, right 100, bottom 120.
        path.addOval(
                min(startX, lastX),
                min(startY, lastY),
                max(lastX, startX),
                max(lastY, startY),
                Path.Direction.CW
        )
    }

    override fun touchUp(canvas: Canvas, lastX: Float, lastY: Float) {
        path.reset()
        path.addOval(
                min(startX, lastX),
                min(startY, lastY),
                max(lastX, startX),
                max(lastY, startY),
                Path.Direction.CW
        )
        canvas.drawPath(path, paint)
    }
}
