/*
 * An image view that lets the user draw over the shown screenshot on a separate transparent
 * overlay bitmap, then merges that overlay into the source image. Each touch goes to a path object
 * built for the current drawing mode, which draws onto the overlay's canvas. On finger-up a new
 * entry built from that path is pushed on a drawn stack, so undo and redo can move entries between
 * two stacks and repaint the overlay from scratch. The overlay and the image's letterbox bounds
 * come from the view size in initDrawingCache, so they exist only once the view has a size and a
 * drawable. Saving crops the overlay to those bounds, scales it to the source bitmap's size and
 * draws it onto that bitmap.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatImageView

import java.util.Deque
import java.util.LinkedList

internal open class ScreenshotEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Last touch phase handled by onTouchEvent; onDraw shows the live preview only while it is
     * DOWN or MOVE.
     */
    enum class TouchAction {
        ACTION_MOVE,
        ACTION_UP,
        ACTION_DOWN
    }

    /**
     * updateDrawingPath maps each mode to a path type; DISABLE, the default, makes onTouchEvent
     * refuse touches, and HIDE is a pen using the wider hide paint.
     */
    enum class DrawingMode {
        PEN,
        LINE,
        RECTANGLE,
        OVAL,
        ERASER,
        HIDE,
        DISABLE
    }

    private val drawingPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val hidePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * The CLEAR transfer mode makes strokes with this paint wipe overlay pixels to transparent, so
     * the image beneath shows through again.
     */
    private val eraserPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * Overlay the size of the whole view, so touch coordinates map onto it directly; strokes land
     * here, never on the image itself.
     */
    private var bitmap: Bitmap? = null

    private var canvas: Canvas? = null

    /**
     * Bitmap taken from the current drawable in initDrawingCache; saveAsBitmap draws the overlay
     * onto it and passes it to the listener.
     */
    private var originBitmap: Bitmap? = null

    private var selectedDrawingMode: DrawingMode = DrawingMode.DISABLE

    /**
     * Undone entries wait here for redo; onTouchEvent empties it on every event once drawing is
     * enabled, so new drawing ends the redo history.
     */
    private var toDrawPathInfoStack: Deque<BasicPathInfo> = LinkedList()
    /**
     * Entries in the order they were finished; reDrawPaths replays them front to back.
     */
    private var drawnPathInfoStack: Deque<BasicPathInfo> = LinkedList()
    /**
     * Receives the touch calls for the current stroke; it is replaced after each ACTION_UP, so the
     * next stroke starts on a new object.
     */
    private var selectedDrawingPathInfo: BasicPathInfo? = null
    
    private var currentTouchAction: TouchAction? = null

    /**
     * Bitmap dimensions and boundaries
     */
    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0
    private var bitmapStartBound: Int = 0
    private var bitmapTopBound: Int = 0

    
    /**
     * Starts true so the first touch builds a path object; setDrawingMode sets it again so the
     * next touch rebuilds one for the new mode.
     */
    private var shouldUpdateDrawingPathInfo: Boolean = true

    init {
        drawingPaint.apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            isFilterBitmap = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = DEFAULT_PAINT_WIDTH
        }
        hidePaint.apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            isFilterBitmap = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = DEFAULT_HIDE_WIDTH
        }
        eraserPaint.apply {
            color = Color.BLACK
            style = Paint.Style.FILL
            isFilterBitmap = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = DEFAULT_ERASER_WIDTH
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    /**
     * Clear all the drawings.
     */
    fun clearDrawings() {
        // Nulling the overlay is needed because initDrawingCache only builds one while bitmap is
        // null; the result is a blank overlay.
        bitmap = null
        canvas = null
        toDrawPathInfoStack.clear()
        drawnPathInfoStack.clear()
        initDrawingCache()
        invalidate()
    }

    @VisibleForTesting
    internal fun initDrawingCache() {
        // The drawable is read again each time, so saving uses whatever image is currently set.
        val originBitmapCached = getOriginBitmap()
        originBitmap = originBitmapCached
        
        if (bitmap == null && originBitmapCached != null) {
            // Example in a 1000x1000 view: a 2000x1000 image (ratio 2.0 > 1.0) fills the width,
            // giving 1000x500 with top bound 250; a 1080x2160 image (ratio 0.5) fills the height,
            // giving 500x1000 with start bound 250.
            val aspectRatio = originBitmapCached.width.toDouble() / originBitmapCached.height
            val aspectRatioOfView = width.toDouble() / height

            if (aspectRatio > aspectRatioOfView) {
                bitmapWidth = width
                bitmapHeight = (bitmapWidth / aspectRatio).toInt()
                bitmapStartBound = 0
                bitmapTopBound = (height - bitmapHeight) / 2
            } else {
                bitmapHeight = height
                bitmapWidth = (bitmapHeight * aspectRatio).toInt()
                bitmapStartBound = (width - bitmapWidth) / 2
                bitmapTopBound = 0
            }
            val drawingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap = drawingBitmap

            drawingBitmap?.let {
                this.canvas = Canvas(it)
            }
        }
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The preview is drawn after the image but before the overlay, so it appears beneath the
        // strokes already drawn.
        if (TouchAction.ACTION_MOVE == currentTouchAction || TouchAction.ACTION_DOWN == currentTouchAction) {
            selectedDrawingPathInfo?.takeIf {it.needTouchPreview()}
                ?.let { it.touchPreview(canvas) }
        }

        bitmap?.let {
            canvas.drawBitmap(it, 0f, 0f, null)
        }
    }

    public override fun onTouchEvent(event: MotionEvent): Boolean {
        // Rebuilding happens before the DISABLE check, so a mode change always takes effect on the
        // next touch.
        if (shouldUpdateDrawingPathInfo) {
            shouldUpdateDrawingPathInfo = false
            updateDrawingPath()
        }
        
        
        if (selectedDrawingMode === DrawingMode.DISABLE) {
            return false
        }
        
        toDrawPathInfoStack.clear()
        val touchX = event.x
        val touchY = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                currentTouchAction = TouchAction.ACTION_DOWN
                canvas?.let { cv ->
                    selectedDrawingPathInfo?.touchDown(cv, touchX, touchY)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                currentTouchAction = TouchAction.ACTION_MOVE
                canvas?.let { cv ->
                    selectedDrawingPathInfo?.touchMove(cv, touchX, touchY)
                }
            }
            MotionEvent.ACTION_UP -> {
                currentTouchAction = TouchAction.ACTION_UP
                canvas?.let { cv ->
                    selectedDrawingPathInfo?.touchUp(cv, touchX, touchY)
                }
                // The stored entry is a new BasicPathInfo built from the finished path;
                // updateDrawingPath then swaps in a fresh path object for the next stroke.
                drawnPathInfoStack.offerLast(selectedDrawingPathInfo?.let { BasicPathInfo(it) })
                updateDrawingPath()
            }
            else -> return false
        }

        invalidate()
        return true
    }

    @VisibleForTesting
    internal fun reDrawPaths() {
        // The overlay is cleared and every drawn entry replayed in order, so later eraser entries
        // again clear pixels of earlier strokes.
        bitmap?.eraseColor(Color.TRANSPARENT)

        for (pathInfo in drawnPathInfoStack) {
            canvas?.let { cv -> pathInfo.draw(cv) }
        }
        invalidate()
    }

    /**
     * Redo the drawings.
     */
    fun redo() {
        // Moves the most recently undone entry back to the top of the drawn stack, then rebuilds
        // the overlay.
        if (toDrawPathInfoStack.size > 0) {
            bitmap?.eraseColor(Color.TRANSPARENT)
            val pathInfo = toDrawPathInfoStack.pollLast()
            drawnPathInfoStack.offerLast(pathInfo)
            reDrawPaths()
        }
    }

    /**
     * Will combine the transparent bitmap with drawings with the original bitmap and pass the combined bitmap to the listener.
     */
    fun saveAsBitmap(saveBitmapListener: OnSaveBitmapListener) {
        // With no source bitmap the listener gets error code 1. Otherwise, e.g. bounds 250,0 and
        // size 500x1000 crop the image area out of the overlay, which is scaled with filtering to
        // the source size, say 1080x2160, and drawn over it.
        originBitmap?.let { originBitmapCached ->
            val croppedDrawingBitmap = bitmap?.let {
                Bitmap.createBitmap(it, bitmapStartBound, bitmapTopBound, bitmapWidth, bitmapHeight)
            }
            croppedDrawingBitmap?.let {
                val scaledBitmap = Bitmap.createScaledBitmap(it, originBitmapCached.width, originBitmapCached.height, true)
                Canvas(originBitmapCached).drawBitmap(scaledBitmap, 0f, 0f, null)
            }
            // The view then shows the merged bitmap in place of the original image.
            setImageBitmap(originBitmapCached)
            saveBitmapListener.onSuccess(originBitmapCached)
        }?: saveBitmapListener.onError(1, "ScreenshotEditorView's background should not be null")

    }

    /**
     * Only the pen-style and eraser paints change; the hide paint keeps its own width.
     */
    fun setBrushSize(brushSize: Float) {
        drawingPaint.strokeWidth = brushSize
        eraserPaint.strokeWidth = brushSize
    }

    fun setDrawingMode(mode: DrawingMode) {
        selectedDrawingMode = mode
        shouldUpdateDrawingPathInfo = true
    }

    /**
     * Undo the drawings.
     */
    fun undo() {
        // Moves the most recent drawn entry onto the redo stack, then rebuilds the overlay without
        // it.
        if (drawnPathInfoStack.size > 0) {
            bitmap?.eraseColor(Color.TRANSPARENT)

            val pathInfo = drawnPathInfoStack.pollLast()
            toDrawPathInfoStack.offerLast(pathInfo)
            reDrawPaths()
        }
    }

    @VisibleForTesting
    internal fun updateDrawingPath() {
        // A new object is made on each call; pen, line, rectangle and oval all share drawingPaint,
        // so brush colour and size apply to them alike.
        selectedDrawingPathInfo = when (selectedDrawingMode) {
            DrawingMode.PEN -> PenPathInfo(drawingPaint)
            DrawingMode.LINE -> LinePathInfo(drawingPaint)
            DrawingMode.RECTANGLE -> RectanglePathInfo(drawingPaint)
            DrawingMode.OVAL -> OvalPathInfo(drawingPaint)
            DrawingMode.ERASER -> EraserPathInfo(eraserPaint)
            DrawingMode.HIDE -> PenPathInfo(hidePaint)
            else -> null
        }
    }

    @VisibleForTesting
    internal open fun getOriginBitmap(): Bitmap? {
        // Returns null when no drawable is set; the drawable's intrinsic size is used, so the
        // bitmap follows the image's own resolution rather than the view's.
        val drawable = drawable ?: return null
        return Utils.getBitmapFromDrawable(drawable, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    fun setBrushColor(color: Int) {
        // Only drawingPaint changes, so hide and eraser strokes stay black.
        drawingPaint.color = color
    }

    /**
     * Since initDrawingCache only builds while no overlay exists, a later resize keeps the
     * existing overlay and bounds until clearDrawings runs.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        initDrawingCache()
    }

    companion object {
        private const val DEFAULT_PAINT_WIDTH = 10f
        private const val DEFAULT_HIDE_WIDTH = 30f
        private const val DEFAULT_ERASER_WIDTH = 20f
    }
}
