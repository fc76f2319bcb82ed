/*
 * Draws one laid-out block of caption text onto a Canvas with the configured colors and edge
 * effect. The constructor reads line spacing from the theme and derives one density-scaled size
 * for corner radii, edge width and shadow. draw then paints an optional background rectangle, an
 * optional edge-colored path, any extra pass the edge type needs, and finally the filled text.
 * Callers set the public fields, and draw does nothing until layout is set.
 */
package com.dratemex.mobile.client.android.player.ui.captions

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

class CaptionRenderer(context: Context) {

    var text: CharSequence = ""
    var alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER
    var layout: StaticLayout? = null

    val lineSpacingExtra: Float
    val lineSpacingMultiplier: Float

    var maxLines = 0
    var lineCount = 0

    var textSizeScale = 0f
    var textSizeUnit = 0
    var windowMarginTop = 0
    var windowMarginBottom = 0
    var windowMarginStart = 0

    var textColor = 0
    var edgeColor = 0
    var backgroundColor = 0

    var windowPadding = 0
    var backgroundPadding = 0
    val backgroundRadii: FloatArray
    // 0 none, 1 outline, 2 drop shadow, 3 raised, 4 depressed
    var edgeType = 0
    val edgeWidth: Float
    val shadowRadius: Float
    val shadowOffset: Float
    var shadowColor = 0

    val textPaint: TextPaint = TextPaint().apply {
        isAntiAlias = true
        isSubpixelText = true
    }

    val backgroundPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    val bounds: RectF = RectF()
    var windowWidth = 0
    var getTopOffset: Int = 0
    var getStartOffset: Int = 0
    var hasBackground: Boolean = false
    val backgroundPath: Path = Path()
    val edgePath: Path = Path()

    init {
        // Indexes 0 and 1 of the TypedArray follow the order of the attribute array. Missing
        // values fall back to 0 extra pixels and a multiplier of 1, and the array is recycled once
        // read.
        context.obtainStyledAttributes(
            null, intArrayOf(android.R.attr.lineSpacingExtra, android.R.attr.lineSpacingMultiplier),
            0, 0
        ).run {
            lineSpacingExtra = getDimensionPixelSize(0, 0).toFloat()
            lineSpacingMultiplier = getFloat(1, 1f)
            recycle()
        }

        val densityDpi = context.resources.displayMetrics.densityDpi
        // Two density-independent pixels rounded to whole pixels: at 480 dpi, 480 × 2 / 160 = 6,
        // and at 160 dpi it is 2.
        val pixel = Math.round(densityDpi.toFloat() * 2.0f / 160F).toFloat()

        backgroundRadii = floatArrayOf(pixel, pixel, pixel, pixel, pixel, pixel, pixel, pixel)
        edgeWidth = pixel
        shadowRadius = pixel
        shadowOffset = pixel
    }

    fun draw(canvas: Canvas) {
        val widthLayout = this.layout ?: return
        val saveCount = canvas.save()
        // All drawing below is relative to this offset, and restoreToCount at the end undoes it
        // whichever edge branch ran.
        canvas.translate(getStartOffset.toFloat(), getTopOffset.toFloat())

        val alpha = Color.alpha(backgroundColor)
        val paint = backgroundPaint
        if (alpha > 0) {
            paint.color = backgroundColor
            val start = -backgroundPadding.toFloat()
            val width = (backgroundPadding + widthLayout.width).toFloat()
            val height = (widthLayout.height).toFloat()
            // The rectangle extends backgroundPadding past the layout on the left and right but
            // not above or below it; a fully transparent background color skips it.
            canvas.drawRect(start, 0f, width, height, paint)
        }

        if (Color.alpha(edgeColor) > 0) {
            paint.color = edgeColor
            canvas.drawPath(backgroundPath, paint)
        }

        val defaultStyle = CaptionStyle.DEFAULT_STYLE
        val textPaint = textPaint

        when {
            // outline
            edgeType == 1 -> {
                textPaint.strokeJoin = Paint.Join.ROUND
                textPaint.strokeWidth = edgeWidth
                textPaint.color = shadowColor
                textPaint.style = Paint.Style.FILL_AND_STROKE
                // Glyphs are stroked in shadowColor first; the final fill pass then draws the text
                // color over them, so the stroke shows only around each glyph.
                widthLayout.draw(canvas)
            }
            // drop shadow
            edgeType == 2 ->
                textPaint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor)
            // raised or depressed
            edgeType == 3 || edgeType == 4 -> {
                // Raised draws white up-left and shadowColor down-right, and depressed swaps them.
                // Both shadows are offset by half the shadow radius, and the final draw below
                // applies the second one.
                val raised = edgeType == 3
                val colorUp = if (raised) Color.WHITE else shadowColor
                val colorDown = if (raised) shadowColor else Color.WHITE
                val offset = shadowRadius / 2f
                textPaint.color = textColor
                textPaint.style = Paint.Style.FILL
                textPaint.setShadowLayer(shadowRadius, -offset, -offset, colorUp)
                widthLayout.draw(canvas)
                textPaint.setShadowLayer(shadowRadius, offset, offset, colorDown)
            }
        }

        textPaint.color = textColor
        textPaint.style = Paint.Style.FILL
        widthLayout.draw(canvas)
        // The paint is reused across calls, so the shadow layer is cleared to keep a drop-shadow
        // or raised setting out of the next draw.
        textPaint.setShadowLayer(0f, 0f, 0f, 0)
        canvas.restoreToCount(saveCount)
    }
}
