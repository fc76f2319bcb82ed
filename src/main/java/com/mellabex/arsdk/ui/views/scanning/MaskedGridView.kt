/*
 * Draws the scanning hint: a grid bitmap tilted back 50° with a Camera and sliding sideways, cut
 * to shape by a mask, then a device image turning about its Y axis, and finally a vertical
 * gradient behind what was drawn. progress and startColor are written from outside and read on
 * each onDraw; the view never invalidates itself, so the caller must do so. All sizes are
 * converted from dp to pixels once, when the view is built.
 */
package com.mellabex.arsdk.ui.views.scanning

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.yahoo.mobile.client.android.yahoo.R

/**
 * View that draws a 3D tilted grid sliding sideways through a mask, with a handheld
 * device image rotating over it.
 */
internal class MaskedGridView : View {
    /**
     * The grid center travels this far to either side of the canvas center.
     */
    private val slideDistance = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        150f,
        resources?.displayMetrics
    )

    private val gridHeight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        230f,
        resources?.displayMetrics
    )

    private val deviceSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        172f,
        resources?.displayMetrics
    )

    /**
     * Side length of the square clip for the grid, which sits centered horizontally against the
     * bottom of the canvas.
     */
    private val clipHeight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        390f,
        resources?.displayMetrics
    )

    /** Animation position from 0 to 1; drives the grid slide and the device tilt. */
    var progress = 0f

    private val gridBitmap = BitmapFactory.decodeResource(resources, R.drawable.grid)
    private val gridMaskBitmap = BitmapFactory.decodeResource(resources, R.drawable.gridmask)
    private val gridSrcRect = Rect(0, 0, gridBitmap.width, gridBitmap.height)
    private val gridMaskSrcRect = Rect(0, 0, gridMaskBitmap.width, gridMaskBitmap.height)
    private val gridDestRect = Rect()
    private val clipRect = Rect()
    private val gridPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    }
    private val gridMaskPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    private val deviceMatrix = Matrix()
    private val camera = Camera()
    private val deviceBitmap = BitmapFactory.decodeResource(resources, R.drawable.handheld_device)
    private val deviceMaskBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.handheld_device_mask)
    private val deviceSrcRect = Rect(0, 0, deviceBitmap.width, deviceBitmap.height)
    private val deviceMaskSrcRect = Rect(0, 0, deviceBitmap.width, deviceBitmap.height)
    private val devicePaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }
    /**
     * DST_OUT keeps existing pixels only where the mask is transparent, so the mask's opaque areas
     * are erased from both the device and the grid under it.
     */
    private val deviceMaskPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    /**
     * A value of 0 means no gradient is drawn.
     */
    private var startColor = 0
    private var gradientPaint: Paint? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @SuppressLint("CanvasSize")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()

        // Built on the first draw from that canvas's size and reused afterwards. The pre- and
        // post-translation make the tilt pivot around the canvas center instead of its origin.
        if (rotationMatrix == null) {
            rotationMatrix = Matrix()
            with(Camera()) {
                rotateX(50f)
                getMatrix(rotationMatrix)
            }
            val centerX = canvas.width / 2f
            val centerY = canvas.height / 2f
            rotationMatrix?.preTranslate(-centerX, -centerY)
            rotationMatrix?.postTranslate(centerX, centerY)
        }

        // Setting the matrix replaces the current one, so the grid and its mask are drawn in the
        // tilted space.
        canvas.matrix = rotationMatrix

        val centerX = canvas.width / 2f
        val centerY = canvas.height / 2f

        // This equals centerX + slideDistance * (1 - 2 * progress): a progress of 0 puts the grid
        // 150 dp right of center, 0.5 centers it, and 1 puts it 150 dp left.
        val translation = centerX + (1f - progress) * slideDistance - progress * slideDistance
        gridDestRect.set(
            (translation - gridHeight / 2f).toInt(),
            (centerY - gridHeight / 2f).toInt(),
            (translation + gridHeight / 2f).toInt(),
            (centerY + gridHeight / 2f).toInt()
        )

        clipRect.set(
            ((canvas.width / 2).toFloat() - clipHeight / 2).toInt(),
            (canvas.height - clipHeight).toInt(),
            ((canvas.width / 2).toFloat() + clipHeight / 2).toInt(),
            canvas.height
        )

        canvas.clipRect(clipRect)
        // The grid is drawn with SRC, replacing the pixels under it. The mask is then drawn with
        // DST_IN, which keeps the grid only where the mask is opaque, so the two draws must stay in
        // this order.
        canvas.drawBitmap(gridBitmap, gridSrcRect, gridDestRect, gridPaint)
        canvas.drawBitmap(gridMaskBitmap, gridMaskSrcRect, clipRect, gridMaskPaint)

        val deviceCenterX = canvas.width / 2f
        val deviceCenterY = canvas.height / 2f
        // The angle goes from -22.5° at progress 0 to 0° at 0.5 and 22.5° at 1, and the shift goes
        // from 50 to -50.
        val deviceRotation = -22.5f * (1f - progress) + progress * 22.5f
        val devicetranslateX = 100f * (1f - progress) - 50f

        with(camera) {
            // Save and restore keep the shared Camera from building up transforms across frames.
            save()
            translate(devicetranslateX, 0f, 0f)
            rotateY(deviceRotation)
            getMatrix(deviceMatrix)
            restore()
        }

        deviceMatrix.preTranslate(-deviceCenterX, -deviceCenterY)
        deviceMatrix.postTranslate(deviceCenterX, deviceCenterY)
        // This replaces the grid's tilted matrix, so the device is not tilted back; the grid clip
        // set earlier still applies until restore.
        canvas.matrix = deviceMatrix

        // clipRect is reused here as the device's destination, a deviceSize square centered on the
        // canvas.
        clipRect.set(
            (deviceCenterX - deviceSize / 2f).toInt(),
            (deviceCenterY - deviceSize / 2f).toInt(),
            (deviceCenterX + deviceSize / 2f).toInt(),
            (deviceCenterY + deviceSize / 2f).toInt()
        )

        canvas.drawBitmap(deviceBitmap, deviceSrcRect, clipRect, devicePaint)
        canvas.drawBitmap(deviceMaskBitmap, deviceMaskSrcRect, clipRect, deviceMaskPaint)

        // Drops both matrices and the clip, so the gradient covers the whole view untransformed.
        canvas.restore()

        // The gradient is built only once, after the canvas has a height and a start color is set;
        // later setStartColor calls do not rebuild it.
        if (gradientPaint == null && canvas.height != 0 && startColor != 0) {
            gradientPaint = Paint().apply {
                shader = LinearGradient(
                    0f, 0f, 0f, canvas.height.toFloat(),
                    Color.TRANSPARENT, startColor, Shader.TileMode.CLAMP
                )
                // DST_OVER paints behind the existing pixels, so the gradient shows only where the
                // grid and device left the view transparent.
                xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
            }
        }

        gradientPaint?.let {
            gridDestRect.set(0, 0, canvas.width, canvas.height)
            canvas.drawRect(gridDestRect, it)
        }
    }

    /**
     * Sets the color that the view fades into towards its bottom edge.
     *
     * @param startColor color at the bottom of the gradient; 0 disables the gradient.
     */
    fun setStartColor(startColor: Int) {
        this.startColor = startColor
    }

    /**
     * Stays null until the first onDraw.
     */
    private var rotationMatrix: Matrix? = null
}
