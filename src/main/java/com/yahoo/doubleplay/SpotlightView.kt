/*
 * Draws a translucent black dim over the whole view, leaving a clear circle around a target point.
 * Assigning target rebuilds the cut-out geometry through the delegate and invalidates the view,
 * and onDraw paints whichever geometry is in use. Below API 28 the hole comes from an alpha-only
 * bitmap over the target's square plus four rectangles covering the rest of the view. From API 28
 * up, a single inverse-filled circular path is drawn instead.
 */
package com.yahoo.doubleplay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.PaintCompat
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SpotlightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * A circle given by its centre and radius; the bounds are its enclosing square, e.g. x = 50
     * and r = 10 give left 40 and right 60.
     */
    data class SpotlightTarget(val x: Int, val y: Int, val r: Int) {
        val left: Int = x - r
        val top: Int = y - r
        val right: Int = x + r
        val bottom: Int = y + r
    }


    var target: SpotlightTarget by TargetDelegate(SpotlightTarget(0, 0, 0), this)

    private class TargetDelegate(initialValue: SpotlightTarget, val view: SpotlightView) :
            ObservableProperty<SpotlightTarget>(initialValue) {
        // Runs after each assignment to target but not for the initial value, so the mask, bounds
        // and rects keep their placeholder values until the first assignment.
        override fun afterChange(property: KProperty<*>, oldValue: SpotlightTarget, newValue: SpotlightTarget) {
            if (view.useBitmapMask) {
                view.updateRects()
            }

            if (view.useBitmapMask) {
                // The ALPHA_8 mask covers the target's square: it is filled fully opaque, then the
                // circle is erased with the CLEAR blend mode, leaving a transparent hole, so
                // drawing it with dimPaint dims only the square's corners.
                view.maskBitmap = Bitmap.createBitmap(
                        view.target.r * 2,
                        view.target.r * 2,
                        Bitmap.Config.ALPHA_8)
                val maskCanvas = Canvas(view.maskBitmap)
                maskCanvas.drawColor(Color.WHITE)
                maskCanvas.drawCircle(
                        view.target.r.toFloat(),
                        view.target.r.toFloat(),
                        view.target.r.toFloat(),
                        view.clearPaint)

                view.bitmapBounds = Rect(
                        view.target.left,
                        view.target.top,
                        view.target.right,
                        view.target.bottom)
            } else {
                // The path's inverse-winding fill type makes drawPath fill everything outside this
                // circle.
                with(view.path) {
                    reset()
                    addCircle(
                            view.target.x.toFloat(),
                            view.target.y.toFloat(),
                            view.target.r.toFloat(),
                            Path.Direction.CW)
                }
            }

            view.invalidate()
        }
    }

    val path: Path = Path().apply { fillType = Path.FillType.INVERSE_WINDING }

    /**
     * Black at alpha 0x99 (153 of 255), shared by the mask, rect and path drawing.
     */
    val dimPaint: Paint = Paint().apply {
        color = Color.argb(0x99, 0x00, 0x00, 0x00)
    }

    val useBitmapMask = Build.VERSION.SDK_INT < Build.VERSION_CODES.P
    var maskBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
    val clearPaint: Paint = Paint().apply {
        PaintCompat.setBlendMode(this, BlendModeCompat.CLEAR)
    }
    var bitmapBounds: Rect = Rect(0, 0, 1, 1)
    val outerRects = Array(4) { Rect() }

    /**
     * Update the four rects that cover the area around the present target.
     */
    fun updateRects() {
        // The four bands wrap the target square like a pinwheel without overlapping: for a 100x200
        // view and target (50, 60, 10) they are (0,0,60,50), (60,0,100,70), (40,70,100,200) and
        // (0,50,40,200).
        with(outerRects[0]) {
            left = 0
            top = 0
            right = target.right
            bottom = target.top
        }

        with(outerRects[1]) {
            left = target.right
            top = 0
            right = width
            bottom = target.bottom
        }

        with(outerRects[2]) {
            left = target.left
            top = target.bottom
            right = width
            bottom = height
        }

        with(outerRects[3]) {
            left = 0
            top = target.top
            right = target.left
            bottom = height
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (useBitmapMask) {
            // The null source rect stretches the whole mask bitmap over bitmapBounds.
            canvas.drawBitmap(maskBitmap, null, bitmapBounds, dimPaint)
            outerRects.forEach {
                canvas.drawRect(it, dimPaint)
            }
        } else {
            canvas.drawPath(path, dimPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The rects read width and height, so they must be rebuilt whenever the size changes, not
        // only when the target does.
        if (useBitmapMask) {
            // Update outer rects
            updateRects()
        }
    }
}
