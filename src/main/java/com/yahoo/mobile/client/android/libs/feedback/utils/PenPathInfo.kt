/*
 * Draws a freehand stroke by extending one path on every move and redrawing the whole path onto
 * the canvas each time.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

import android.graphics.Canvas
import android.graphics.Paint

/**
 * Regular pen drawing.
 */
class PenPathInfo(paint: Paint) : BasicPathInfo(paint, false) {
    private var lastX = 0f
    private var lastY = 0f

    override fun touchDown(canvas: Canvas, lastX: Float, lastY: Float) {
        path.reset()
        path.moveTo(lastX, lastY)
        this.lastX = lastX
        this.lastY = lastY
    }

    override fun touchMove(canvas: Canvas, lastX: Float, lastY: Float) {
        // Curves toward the midpoint of the previous and current points, with the previous point
        // as the control point. A move from (0, 0) to (10, 20) ends the curve at (5, 10).
        path.quadTo(
                this.lastX,
                this.lastY,
                (lastX + this.lastX) / 2f,
                (lastY + this.lastY) / 2f
        )
        canvas.drawPath(path, paint)
        this.lastX = lastX
        this.lastY = lastY
    }
}
