/*
 * Erases along a drag by adding a circle at each move point to one path and drawing the whole path
 * to the canvas on every move. It previews the eraser as a white outline circle at the last point.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

/**
 * Eraser stroke built from circles along the touch path, previewed as a circle outline.
 */
class EraserPathInfo(paint: Paint) : BasicPathInfo(paint, true) {
    companion object {
        private const val ERASER_PREVIEW_STROKE = 3f
    }

    /**
     * Copies the eraser paint, then clears any transfer mode and switches to a thin white stroke,
     * so the preview outline is painted normally on top.
     */
    private val previewPaint = Paint(paint)
    private var lastX = 0f
    private var lastY = 0f

    init {
        previewPaint.color = Color.WHITE
        previewPaint.style = Paint.Style.STROKE
        previewPaint.xfermode = null
        previewPaint.strokeWidth = ERASER_PREVIEW_STROKE
    }

    override fun touchDown(canvas: Canvas, lastX: Float, lastY: Float) {
        path.reset()
        path.moveTo(lastX, lastY)
        this.lastX = lastX
        this.lastY = lastY
    }

    override fun touchMove(canvas: Canvas, lastX: Float, lastY: Float) {
        path.addCircle(
                lastX,
                lastY,
                paint.strokeWidth,
                Path.Direction.CW
        )
        canvas.drawPath(path, paint)
        this.lastX = lastX
        this.lastY = lastY
    }

    override fun touchPreview(canvas: Canvas) {
        canvas.drawCircle(
                lastX,
                lastY,
                paint.strokeWidth,
                previewPaint
        )
    }
}
