/*
 * Base for drawing tools that turn touchDown, touchMove and touchUp calls, each given a canvas and
 * coordinates, into a Path drawn with a Paint. Its own touch handlers do nothing; subclasses build
 * the path in them, and both draw and touchPreview stroke the current path.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

open class BasicPathInfo {
    var path: Path
    var paint: Paint
    private val needTouchPreview: Boolean

    /**
     * Copies into new Path and Paint objects, so later edits to the copy leave the source
     * unchanged.
     */
    constructor(pathInfo: BasicPathInfo) {
        path = Path(pathInfo.path)
        paint = Paint(pathInfo.paint)
        needTouchPreview = pathInfo.needTouchPreview()
    }

    constructor(paint: Paint, needTouchPreview: Boolean) {
        this.paint = paint
        this.needTouchPreview = needTouchPreview
        path = Path()
    }

    open fun touchDown(canvas: Canvas, lastX: Float, lastY: Float) {}
    open fun touchMove(canvas: Canvas, lastX: Float, lastY: Float) {}

    fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    open fun touchUp(canvas: Canvas, lastX: Float, lastY: Float) {}
    open fun touchPreview(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    fun needTouchPreview(): Boolean {
        return needTouchPreview
    }
}
