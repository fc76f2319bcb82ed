/*
 * Draws a filled circle with a transparent hole and five radial lines, each sized as a progress
 * fraction of half the view width. Shapes go into a private square bitmap built in onSizeChanged,
 * which onDraw then copies onto the view. The Property classes let an animator drive the three
 * fractions and post a redraw, while the plain setters do not redraw.
 */
package landaZo.core.view.rankview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.Property
import android.view.View

import androidx.annotation.ColorInt

internal class CircleView : View {
    /**
     * Every radius is a progress fraction times this value, so with width 200 an outer progress of
     * 0.8 gives a radius of 80.
     */
    private var halfWidth: Int = 0
    private var outerCircleRadiusProgress: Float = 0.toFloat()
    private var innerCircleRadiusProgress: Float = 0.toFloat()
    private var sectorRadiusProgress: Float = 0.toFloat()

    private val circlePaint = Paint()
    private val linePaint = Paint()
    /**
     * Uses the CLEAR transfer mode, so shapes drawn with it erase bitmap pixels to transparent
     * instead of painting a color.
     */
    private val clearPaint = Paint()

    // Angles (in radians) of the sector lines
    private val sectorAngles = listOf(5.23, 4.19, 0.52, 1.57, 2.62)

    /**
     * Both stay null until onSizeChanged runs, and onDraw asserts the bitmap is non-null, so a
     * size change must come before the first draw.
     */
    private var canvas: Canvas? = null
    private var bitmap: Bitmap? = null

    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init()
    }

    private fun init() {
        circlePaint.style = Paint.Style.FILL
        circlePaint.isAntiAlias = true
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        clearPaint.isAntiAlias = true
        linePaint.style = Paint.Style.FILL
        // drawLine always strokes, so this width sets the thickness of the sector lines whatever
        // the style.
        linePaint.strokeWidth = 4f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = (width / 2).toFloat()
        val centerY = (height / 2).toFloat()
        // Wipes the whole bitmap first, so shapes from earlier frames do not remain as the
        // progress values change.
        this.canvas?.drawColor(0xFFFFFF, PorterDuff.Mode.CLEAR)
        this.canvas?.drawCircle(centerX, centerY, outerCircleRadiusProgress * halfWidth, circlePaint)
        // The hole is cut after the outer fill, one pixel wider than the line start, e.g. 51
        // against 50 at half width 100 and progress 0.5.
        this.canvas?.drawCircle(centerX, centerY, innerCircleRadiusProgress * halfWidth + 1, clearPaint)
        val innerCircleRadius = innerCircleRadiusProgress * halfWidth
        val sectorRadius = sectorRadiusProgress * halfWidth

        // Drawn after the hole so they are not erased; each runs along its angle from the inner
        // radius to the sector radius around the center.
        for (angle in sectorAngles) {
            this.canvas?.drawLine((innerCircleRadius * Math.cos(angle)).toFloat() + centerX,
                    (innerCircleRadius * Math.sin(angle)).toFloat() + centerY,
                    (sectorRadius * Math.cos(angle)).toFloat() + centerX,
                    (sectorRadius * Math.sin(angle)).toFloat() + centerY,
                    linePaint
            )
        }
        canvas.drawBitmap(bitmap!!, 0f, 0f, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth != 0 && measuredHeight != 0) {
            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(w, h, oldWidth, oldHeight)
        halfWidth = w / 2
        // Square, sized by width alone, so the height plays no part in the drawing area.
        bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap!!)
    }

    fun setCircleColor(@ColorInt color: Int) {
        circlePaint.color = color
        linePaint.color = color
        invalidate()
    }

    internal fun getOuterCircleRadiusProgress(): Float {
        return outerCircleRadiusProgress
    }

    internal fun setOuterCircleRadiusProgress(outerCircleRadiusProgress: Float) {
        this.outerCircleRadiusProgress = outerCircleRadiusProgress
    }

    internal fun getInnerCircleRadiusProgress(): Float {
        return innerCircleRadiusProgress
    }

    internal fun setInnerCircleRadiusProgress(innerCircleRadiusProgress: Float) {
        this.innerCircleRadiusProgress = innerCircleRadiusProgress
    }

    internal fun getSectorRadiusProgress() = sectorRadiusProgress

    internal fun setSectorRadiusProgress(sectorRadiusProgress: Float) {
        this.sectorRadiusProgress = sectorRadiusProgress
    }

    class OuterCircleRadiusProperty : Property<CircleView, Float>(Float::class.java, "outerCircleRadiusProgress") {

        override fun get(view: CircleView): Float {
            return view.getOuterCircleRadiusProgress()
        }

        /**
         * postInvalidate schedules the redraw on the UI thread, so the value may be set from
         * another thread.
         */
        override fun set(view: CircleView, value: Float) {
            view.setOuterCircleRadiusProgress(value)
            view.postInvalidate()
        }
    }

    class InnerCircleRadiusProperty : Property<CircleView, Float>(Float::class.java, "innerCircleRadiusProgress") {

        override fun get(view: CircleView): Float {
            return view.getInnerCircleRadiusProgress()
        }

        override fun set(view: CircleView, value: Float) {
            view.setInnerCircleRadiusProgress(value)
            view.postInvalidate()
        }
    }

    class SectorRadiusProperty : Property<CircleView, Float>(Float::class.java, "sectorRadiusProgress") {

        override fun get(view: CircleView): Float {
            return view.getSectorRadiusProgress()
        }

        override fun set(view: CircleView, value: Float) {
            view.setSectorRadiusProgress(value)
            view.postInvalidate()
        }
    }

    companion object {

        /**
         * Shared instances for animations, e.g. ObjectAnimator.ofFloat(view,
         * CircleView.outerCircleRadiusProperty, 0f, 1f).
         */
        val outerCircleRadiusProperty = OuterCircleRadiusProperty()

        val innerCircleRadiusProperty = InnerCircleRadiusProperty()

        val sectorRadiusProperty = SectorRadiusProperty()
    }
}
