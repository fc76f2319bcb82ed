package com.yahoo.canvass.stream.ui.view.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.yahoo.canvass.R

/**
 * Layout for Text Comment View
 */
class TextCommentLayout(context: Context, attributeSet: AttributeSet?) : BaseCommentLayout(context, attributeSet) {

    /**
     * The row is inflated with attachToRoot set to true, so its views become children of this
     * layout before initLayout runs in init.
     */
    var containerView: View = LayoutInflater.from(context).inflate(R.layout.canvass_text_comment_layout_row, this, true)

    init {
        initLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawLayout(canvas)
    }

    /**
     * Called by the parent to place this view; here we place our rows one below the other,
     * each starting where the previous one ended.
     * We don't need to care what our desired size is; that has already been calculated in
     * the [onMeasure] call.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val innerLeft = paddingLeft
        val innerTop = paddingTop

        val startResult = layoutStartRow(innerTop, innerLeft, right, left)
        val startTop = startResult.bottom
        val dateTop = layoutDateRow(startResult.width, startTop)
        val focusTop = layoutFocusRow(startResult.width, dateTop)
        // Rows are stacked in this fixed order; each layout call returns the bottom edge, which
        // becomes the top of the next row, so reordering these calls moves rows on screen.
        val voteTop = layoutVoteRow(startResult.width, focusTop)
        val replyTop = layoutReplyRow(startResult.width, voteTop)
        layoutRepliesListRow(startResult.width, replyTop)
    }

    /**
     * First, we determine our target measured width for this layout. Since we want to
     * match our parent, we don't care what our content needs; we will take up all of the space
     * available to us.
     * Then, we measure our contents so we know what our target measured height should be. The height
     * is determined by the sum of the view's contents.
     * Finally, we save our sized width and height measurements for the view.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // our desired width is the width we were given, because we stretch to match our parent
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The start row is measured first because its width is passed to every later row
        // measurement, so the other rows are sized against it.
        val measuredSize = measureStartRow(widthMeasureSpec, heightMeasureSpec)

        //our desired height is determined by the sum of our contained views' heights + padding
        var desiredHeight = 0
        // Row heights are summed in any order here, but the set of rows must match those placed in
        // onLayout, or the measured height will not fit the laid-out content.
        desiredHeight += measuredSize.bottom
        desiredHeight += measureVoteRow(widthMeasureSpec, heightMeasureSpec, measuredSize.width)
        desiredHeight += measureDateRow(widthMeasureSpec, heightMeasureSpec, measuredSize.width)
        desiredHeight += measureFocusRow(widthMeasureSpec, heightMeasureSpec, measuredSize.width)
        desiredHeight += measureRepliesListRow(widthMeasureSpec, heightMeasureSpec, measuredSize.width)
        desiredHeight += measureReplyRow(widthMeasureSpec, heightMeasureSpec, measuredSize.width)
        // Padding is added once for the top and once for the bottom, matching the paddingTop
        // offset where onLayout starts its first row.
        desiredHeight += paddingTop
        desiredHeight += paddingBottom

        setMeasuredDimension(desiredWidth, desiredHeight)
    }
}
