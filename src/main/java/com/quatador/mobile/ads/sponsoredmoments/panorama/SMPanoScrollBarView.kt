package com.quatador.mobile.ads.sponsoredmoments.panorama

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Thin bar under the panorama that shows which part of the image is on screen. */
class SMPanoScrollBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val trackPaint = Paint().apply { color = 0x66FFFFFF }
    private val thumbPaint = Paint().apply { color = 0xFFFFFFFF.toInt() }
    private var start = 0f
    private var fraction = 1f

    /** Shows the window [scrollX]..[scrollX]+[viewWidth] of a content [contentWidth] wide. */
    fun update(scrollX: Int, viewWidth: Int, contentWidth: Int) {
        if (contentWidth <= 0) return
        start = scrollX.toFloat() / contentWidth
        fraction = (viewWidth.toFloat() / contentWidth).coerceAtMost(1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), trackPaint)
        canvas.drawRect(start * width, 0f, (start + fraction) * width, height.toFloat(), thumbPaint)
    }
}
