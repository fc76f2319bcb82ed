/*
 * Draws a straight line that follows the finger. touchMove rebuilds the path as one segment from
 * the touch-down point to the current point without touching the canvas, and touchUp rebuilds it
 * once more and draws it onto the canvas.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

import android.graphics.Canvas
import android.graphics.Paint

/**
 * Straight line from the touch-down point to the current touch point.
 */
class LinePathInfo(paint: Paint) : BasicPathInfo(paint, true) {
    private var startX = 0F
    private var startY = 0F

    override fun touchDown(canvas: Canvas, lastX: Float, lastY: Float) {
        path.reset()
        path.moveTo(lastX, lastY)
        startX = lastX
        startY = lastY
    }

    override fun touchMove(canvas: Canvas, lastX: Float, lastY: Float) {
        path.reset()
        path.moveTo(startX, startY)
        path.lineTo(lastX, lastY)
    }

    override fun touchUp(canvas: Canvas, lastX: Float, lastY: Float) {
        path.reset()
        path.moveTo(startX, startY)
        path.lineTo(lastX, lastY)
        canvas.drawPath(path, paint)
    }
}
