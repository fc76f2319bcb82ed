/*
 * Draws a rectangle spanned by the touch-down point and the current point. touchDown clears the
 * path and records the start, each move rebuilds the path as one rectangle, and touchUp rebuilds
 * it and draws it onto the canvas.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import kotlin.math.max
import kotlin.math.min

/**
 * Rectangle spanned by the touch-down point and the current touch point.
 */
open class RectanglePathInfo(paint: Paint) : BasicPathInfo(paint, true) {
    protected var startX = 0f
    protected var startY = 0f

    override fun touchDown(canvas: Canvas, lastX: Float, lastY: Float) {
        path.reset()
        startX = lastX
        startY = lastY
    }

    override fun touchMove(canvas: Canvas, lastX: Float, lastY: Float) {
        path.reset()
        // min and max put the corners in order, so dragging up or to the left still gives a valid
        // rectangle.
        path.addRect(
                min(startX, lastX),
                min(startY, lastY),
                max(lastX, startX),
                max(lastY, startY),
                Path.Direction.CW
        )
    }

    override fun touchUp(canvas: Canvas, lastX: Float, lastY: Float) {
        path.reset()
        path.addRect(
                min(startX, lastX),
                min(startY, lastY),
                max(lastX, startX),
                max(lastY, startY),
                Path.Direction.CW
        )
        canvas.drawPath(path, paint)
    }
}
