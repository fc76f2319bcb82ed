package com.valsatec.article.ui.slideshow.lightbox.core

import android.graphics.Matrix
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import com.valsatec.article.ui.slideshow.lightbox.core.interfaces.ScaleChangeCallback
import com.valsatec.article.ui.slideshow.lightbox.core.interfaces.ZoomCallback

/**
 * Zooms and pans a lightbox image: the image fits the view at scale 1, a pinch zooms it up to
 * [MAX_SCALE] about the fingers, a drag pans a zoomed image, a double tap toggles between 1 and
 * [DOUBLE_TAP_SCALE], and a single tap goes to the view's click listener.
 */
internal class LightboxController(private val view: ImageView) : View.OnTouchListener {

    val imageMatrix = Matrix()
    val scaleType = ImageView.ScaleType.FIT_CENTER
    var onClickListener: View.OnClickListener? = null
    var onScaleChangedListener: ScaleChangeCallback? = null
    var onZoomStoppedListener: ZoomCallback? = null

    private val baseMatrix = Matrix()
    private val zoomMatrix = Matrix()
    private val values = FloatArray(9)

    private val scaleDetector = ScaleGestureDetector(view.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomTo(scale * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            onZoomStoppedListener?.onScale(scale)
        }
    })

    private val gestureDetector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onClickListener?.onClick(view)
            return onClickListener != null
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoomTo(if (scale > 1f) 1f else DOUBLE_TAP_SCALE, e.x, e.y)
            onZoomStoppedListener?.onScale(scale)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scale <= 1f) return false
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            apply()
            return true
        }
    })

    init {
        view.setOnTouchListener(this)
    }

    /** The zoom over the fitted image: 1 when the whole image fits the view. */
    val scale: Float
        get() {
            zoomMatrix.getValues(values)
            return values[Matrix.MSCALE_X]
        }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // A zoomed image keeps the gesture from the pager, so a drag pans it instead of swiping.
        v.parent?.requestDisallowInterceptTouchEvent(scale > 1f)
        return true
    }

    /** Fits the image in the view again after the view or its image changed. */
    fun updateMatrix() {
        val drawable = view.drawable
        val width = view.width - view.paddingLeft - view.paddingRight
        val height = view.height - view.paddingTop - view.paddingBottom
        baseMatrix.reset()
        if (drawable != null && drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0 && width > 0 && height > 0) {
            baseMatrix.setRectToRect(
                RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
        }
        apply()
    }

    /** Zooms to [newScale], kept between 1 and [MAX_SCALE], about the point given. */
    fun zoomTo(newScale: Float, focusX: Float, focusY: Float) {
        val target = newScale.coerceIn(1f, MAX_SCALE)
        val factor = target / scale
        zoomMatrix.postScale(factor, factor, focusX, focusY)
        if (target == 1f) zoomMatrix.reset()
        apply()
        onScaleChangedListener?.onScaleChanged(target, focusX, focusY)
    }

    private fun apply() {
        imageMatrix.set(baseMatrix)
        imageMatrix.postConcat(zoomMatrix)
        view.imageMatrix = Matrix(imageMatrix)
        view.invalidate()
    }

    companion object {
        const val MAX_SCALE = 4f
        const val DOUBLE_TAP_SCALE = 2f
    }
}
