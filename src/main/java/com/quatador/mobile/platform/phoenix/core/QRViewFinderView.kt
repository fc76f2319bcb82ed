/*
 * Draws a scanner overlay. The whole view is tinted with the background colour except for a
 * centred, rounded, square window. A stroked rounded border sits just outside that window. The
 * middles of the border's straight sides are then painted over in the background colour, so only
 * four corner brackets remain visible. Every size comes from the shorter side of the view, so the
 * window stays square in either orientation, and a new Paint and Path are built on each draw.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

class QRViewFinderView : View {

    lateinit var mContext: Context

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        setWillNotDraw(false)
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val transparentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        transparentPaint.style = Paint.Style.FILL
        transparentPaint.color = ContextCompat.getColor(mContext, ColorRes.phoenix_qr_background)
        // The window spans half of the shorter side. For example, a 1080x1920 view gives an offset
        // of 270, so the window is 540 px square: left 270, top 690, right 810, bottom 1230.
        val offset = (Math.min(width, height) * 0.25).toInt()
        val midX  = width / 2
        val midY = height / 2
        val left = midX - offset
        val top = midY - offset
        val right = midX + offset
        val bottom = midY + offset
        val effectiveWidth = width
        val effectiveHeight = height

        // initializing  path
        val path = Path()

        path.reset()
        path.fillType = Path.FillType.WINDING
        // full view rectangle with a rounded cut-out in the middle
        path.addRect(0F, 0F, effectiveWidth.toFloat(), effectiveHeight.toFloat(), Path.Direction.CW)
        // Under WINDING fill, the clockwise outer rectangle and the counter-clockwise inner round
        // rect cancel to a winding number of zero inside the window. The window therefore stays
        // unfilled while everything around it is tinted.
        path.addRoundRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), 35F, 35F, Path.Direction.CCW)
        canvas.drawPath(path, transparentPaint)

        path.reset()
        // reset restores default paint settings, including dropping the anti-alias flag, so the
        // stroke paint below starts from defaults.
        transparentPaint.reset()

        // setting border of out scanner
        transparentPaint.style = Paint.Style.STROKE
        transparentPaint.color = ContextCompat.getColor(mContext, ColorRes.phoenix_qr_border)
        // border stroke width
        transparentPaint.strokeWidth = 9F

        // gap between the cut-out and the border
        val padding = (Math.min(width, height) * 0.045).toInt()
        // corner radius
        val RADIUS = 35F

        // The border box is the window grown by padding on each side. In the example, padding is
        // int(1080*0.045)=48, so the box runs 222..858 horizontally and 642..1278 vertically.
        val leftPointCorrdinate = (left - padding).toFloat()
        val topPointCoordinate = (top - padding).toFloat()
        val rightPointCoordinate = (right + padding).toFloat()
        val bottomPointCoordinate = (bottom + padding).toFloat()
        // Each bracket arm is 15% of the box height: (1278-642)*0.15 = 95.4 px. Because this
        // exceeds the 35 px corner radius, the curved corners stay fully visible.
        val lineLength = (bottomPointCoordinate - topPointCoordinate) * 0.15F

        path.fillType = Path.FillType.WINDING
        path.addRoundRect(leftPointCorrdinate, topPointCoordinate, rightPointCoordinate, bottomPointCoordinate,  RADIUS, RADIUS, Path.Direction.CW)

        canvas.drawPath(path, transparentPaint)
        // reset path
        path.reset()

        // set lines paints
        transparentPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        // SRC mode replaces the border pixels instead of blending with them. The paint keeps its
        // STROKE style and 9 px width, so each line covers the border stroke along its length.
        transparentPaint.color = ContextCompat.getColor(mContext, ColorRes.phoenix_qr_background)

        val touchedLeft = leftPointCorrdinate
        val touchedTop = topPointCoordinate
        val touchedRight = rightPointCoordinate
        val touchedBottom = bottomPointCoordinate
        // cover the middle of the left and right borders
        canvas.drawLine(touchedLeft, touchedTop + lineLength, touchedLeft, touchedBottom - lineLength, transparentPaint)
        // Each line stops lineLength short of both ends. In the example, the vertical lines run
        // from y 737.4 to 1182.6.
        canvas.drawLine(touchedRight, touchedTop + lineLength, touchedRight, touchedBottom - lineLength, transparentPaint)

        // cover the middle of the top and bottom borders
        canvas.drawLine(touchedLeft + lineLength, touchedTop, touchedRight - lineLength, touchedTop, transparentPaint)
        // Together the four lines leave only the rounded corners and 95.4 px arms of the border
        // showing.
        canvas.drawLine(touchedLeft + lineLength, touchedBottom, touchedRight - lineLength, touchedBottom, transparentPaint)
    }

}
