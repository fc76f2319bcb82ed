/*
 * Lays out a comment row with a link preview: an optional image at the left, a caption and URL
 * beside it, centred against the fixed image dimension when they are shorter, and a selector
 * background behind the whole preview. onMeasure sums the heights of header, message, preview,
 * metadata, ordinal, actions and drop-down; onLayout places the same parts top to bottom, each
 * starting at the previous one's bottom. onLayout also records the preview's left, top and bottom
 * in linkLeft, linkTop and linkBottom, which onDraw reads to stroke a border, so the border lands
 * in place only after a layout pass. Views come from a lazily filled id-to-view cache.
 */
package com.yahoo.canvass.stream.ui.view.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import canvass.sdk.core.ColorRes
import canvass.sdk.core.DimenRes
import canvass.sdk.core.LayoutRes
import canvass.sdk.core.ViewIds
import canvass.sdk.core.stream.ui.view.layout.BaseCommentLayout

class LinkCommentLayout(context: Context,
                             attributeSet: AttributeSet?) : BaseCommentLayout(context, attributeSet) {
    override val containerView: View
    /**
     * Filled on demand by findCachedViewById and shared by measure, layout and draw.
     */
    private var viewCache: HashMap<Int, View>? = null

    private val linkImageTopMargin: Int
    private val linkImageDimension: Int
    private val captionSpacing: Int
    private val linkPreviewTextLeftMargin: Int
    /**
     * Preview bounds written by onLayout and read by onDraw; all are 0 until the first layout.
     */
    private var linkTop: Int
    private var linkBottom: Int
    private var linkLeft: Int
    private val linkImageBorderPadding: Int
    /**
     * The border paint is built on first access from onDraw, so the theme colour is read then
     * rather than at construction.
     */
    private val linkPaintLazy: Lazy<Paint>

    private val linkPaint: Paint get() = linkPaintLazy.value

    init {
        containerView = LayoutInflater.from(context).inflate(LayoutRes.canvass_link_comment_layout_row, this, true)
        linkImageTopMargin = resources.getDimensionPixelSize(DimenRes.canvass_link_image_top_margin)
        linkImageDimension = resources.getDimensionPixelSize(DimenRes.canvass_link_image_dimension)
        linkImageBorderPadding = resources.getDimensionPixelSize(DimenRes.canvass_link_image_border_padding)
        linkPreviewTextLeftMargin = resources.getDimensionPixelSize(DimenRes.canvass_link_preview_text_left_margin)
        captionSpacing = linkPreviewTextLeftMargin
        linkTop = 0
        linkBottom = 0
        linkLeft = 0
        linkPaintLazy = lazy { createLinkPaint(this) }
        initViews()
    }

    /**
     * Casts the view's layout params to margin params; params of any other type make this throw.
     */
    fun getLeftMargin(view: View): Int{
        return (view.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawContent(canvas)
        // Border around the link preview
        if (findCachedViewById(ViewIds.link_url)?.visibility != View.GONE) {
            // Pads the border outward on every side: with linkLeft 48, linkTop 200 and padding 4
            // the rectangle starts at (44, 196) and its right edge is rightOfLayout + 4.
            canvas.drawRect(linkLeft.toFloat() - linkImageBorderPadding, linkTop.toFloat() - linkImageBorderPadding, rightOfLayout + linkImageBorderPadding.toFloat(), linkBottom + linkImageBorderPadding.toFloat(), linkPaint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var widthUsed = paddingLeft

        val commentLeft = getCommentLeft(paddingTop, widthUsed, right, left)
        linkLeft = commentLeft.x
        val startOfRows = layoutMessage(commentLeft.x, commentLeft.y)

        val metaDataTop = startOfRows

        if (findCachedViewById(ViewIds.link_image)?.visibility != View.GONE) {
            val availableWidth = findCachedViewById(ViewIds.link_image)?.measuredWidth!!
            layoutChild(findCachedViewById(ViewIds.link_image), commentLeft.x, metaDataTop, availableWidth, findCachedViewById(ViewIds.link_image)?.measuredHeight!!)
            widthUsed += findCachedViewById(ViewIds.link_image)?.measuredWidth!!
            // With an image the preview top is the image's top; otherwise it is offset from the
            // message bottom by linkImageTopMargin.
            linkTop = findCachedViewById(ViewIds.link_image)?.top!!
        } else {
            linkTop = startOfRows + linkImageTopMargin
        }

        val availableWidth = findCachedViewById(ViewIds.link_caption)?.measuredWidth!!
        val newCommentsLeft = widthUsed + getLeftMargin(findCachedViewById(ViewIds.link_caption)!!)
        // Text x is paddingLeft, the image's measured width and the caption's left margin added to
        // commentLeft.x, e.g. 16 + 120 + 12 + 64 = 212; the image width is left out when the image
        // is gone.
        val startTextX = newCommentsLeft + commentLeft.x

        var height = startOfRows
        if (findCachedViewById(ViewIds.link_caption)?.visibility != View.GONE || findCachedViewById(ViewIds.link_url)?.visibility != View.GONE) {
            val totalHeight = findCachedViewById(ViewIds.link_caption)?.measuredHeight!! + findCachedViewById(ViewIds.link_url)?.measuredHeight!!
            // Center the caption and url vertically against the link image
            if (linkImageDimension - totalHeight > 0) {
                // Splits the spare height evenly: dimension 120 and text height 80 put the text
                // top 20 below startOfRows.
                height = startOfRows + (linkImageDimension - totalHeight) / 2
                val linkTextTop = height
                if (findCachedViewById(ViewIds.link_caption)?.visibility != View.GONE)
                    layoutChild(findCachedViewById(ViewIds.link_caption), startTextX, linkTextTop, availableWidth, findCachedViewById(ViewIds.link_caption)?.measuredHeight!!)

                // The URL goes directly below the caption, counting the caption's margins.
                val linkTextUrlTop = linkTextTop + getHeightWithMargins(findCachedViewById(ViewIds.link_caption))
                if (findCachedViewById(ViewIds.link_url)?.visibility != View.GONE)
                    layoutChild(findCachedViewById(ViewIds.link_url), startTextX, linkTextUrlTop, findCachedViewById(ViewIds.link_url)?.measuredWidth!!, findCachedViewById(ViewIds.link_url)?.measuredHeight!!)
            } else {
                // When the text is at least as tall as the image dimension, it starts at the
                // message bottom.
                height = startOfRows
                if (findCachedViewById(ViewIds.link_caption)?.visibility != View.GONE)
                    layoutChild(findCachedViewById(ViewIds.link_caption), startTextX, height, availableWidth, findCachedViewById(ViewIds.link_caption)?.measuredHeight!!)

                val linkTextUrlTop = height + getHeightWithMargins(findCachedViewById(ViewIds.link_caption))
                if (findCachedViewById(ViewIds.link_url)?.visibility != View.GONE)
                    layoutChild(findCachedViewById(ViewIds.link_url), startTextX, linkTextUrlTop, findCachedViewById(ViewIds.link_url)?.measuredWidth!!, findCachedViewById(ViewIds.link_url)?.measuredHeight!!)
            }
        }

        if (findCachedViewById(ViewIds.link_image)?.visibility != View.GONE ||
            findCachedViewById(ViewIds.link_caption)?.visibility != View.GONE ||
            findCachedViewById(ViewIds.link_url)?.visibility != View.GONE) {

            // Preview bottom: with an image, the taller of the image and the stacked caption plus
            // URL, all with margins; without one, the fixed dimension plus top margin, as in
            // onMeasure.
            height = if (findCachedViewById(ViewIds.link_image)?.visibility != View.GONE) {
                startOfRows + Math.max(getHeightWithMargins(findCachedViewById(ViewIds.link_image)),
                    getHeightWithMargins(findCachedViewById(ViewIds.link_caption)) + getHeightWithMargins(findCachedViewById(ViewIds.link_url)))
            } else {
                startOfRows + linkImageDimension + linkImageTopMargin
            }
            // The selector background covers the preview from linkLeft to rightOfLayout and from
            // linkTop to that bottom.
            layoutChild(findCachedViewById(ViewIds.link_background_selector), linkLeft, linkTop, rightOfLayout - linkLeft, height - linkTop)
        }

        // When no preview part is visible, height is still startOfRows, so linkBottom equals the
        // message bottom.
        linkBottom = height
        val metaDataBottom = layoutMetaData(commentLeft.x, height)
        val ordinalBottom = layoutOrdinal(commentLeft.x, metaDataBottom)
        val actionsBottom = layoutActions(commentLeft.x, ordinalBottom)
        layoutDropDown(commentLeft.x, actionsBottom)
    }

    /**
     * widthSpaceEnd accumulates the used height here; the width is the spec size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val alignedToActionBarSpace = measureHeader(widthMeasureSpec, heightMeasureSpec)

        var widthSpaceEnd = alignedToActionBarSpace.y
        // Holds the image's width with margins first, then is reused for the preview's height.
        var linkImageSize = 0
        widthSpaceEnd += measureMessage(widthMeasureSpec, heightMeasureSpec, alignedToActionBarSpace.x)
        if (findCachedViewById(ViewIds.link_image)?.visibility != View.GONE) {
            measureChildWithMargins(findCachedViewById(ViewIds.link_image), widthMeasureSpec, alignedToActionBarSpace.x, heightMeasureSpec, widthSpaceEnd)
            linkImageSize = getWidthWithMargins(findCachedViewById(ViewIds.link_image))
        }

        val linkImageLength = getImageLength(linkImageSize)

        if (findCachedViewById(ViewIds.link_caption)?.visibility != View.GONE) {
            // Without an image the caption's own left margin is added to the used width; with one,
            // linkImageLength and captionSpacing set the text column.
            val startCaptionPos = if (findCachedViewById(ViewIds.link_image)?.visibility != View.GONE)
                alignedToActionBarSpace.x + linkImageLength + captionSpacing
            else
                alignedToActionBarSpace.x + linkImageLength + getLeftMargin(findCachedViewById(ViewIds.link_caption)!!) + captionSpacing
            measureChildWithMargins(findCachedViewById(ViewIds.link_caption), widthMeasureSpec, startCaptionPos, heightMeasureSpec, widthSpaceEnd)
        }

        if (findCachedViewById(ViewIds.link_url)?.visibility != View.GONE) {
            // The URL uses the same start as the caption, including the caption's left margin when
            // there is no image, so both share one column.
            val startCaptionPos = if (findCachedViewById(ViewIds.link_image)?.visibility != View.GONE)
                alignedToActionBarSpace.x + linkImageLength + captionSpacing
            else
                alignedToActionBarSpace.x + linkImageLength + getLeftMargin(findCachedViewById(ViewIds.link_caption)!!) + captionSpacing
            measureChildWithMargins(findCachedViewById(ViewIds.link_url), widthMeasureSpec, startCaptionPos, heightMeasureSpec, widthSpaceEnd)
        }

        if (findCachedViewById(ViewIds.link_image)?.visibility != View.GONE ||
                findCachedViewById(ViewIds.link_caption)?.visibility != View.GONE ||
                findCachedViewById(ViewIds.link_url)?.visibility != View.GONE) {
            // Matches the preview bottom computed in onLayout so measured and laid-out heights
            // agree; when image, caption and URL are all gone this is skipped and linkImageSize
            // stays 0.
            linkImageSize = if (findCachedViewById(ViewIds.link_image)?.visibility != View.GONE) {
                Math.max(getHeightWithMargins(findCachedViewById(ViewIds.link_image)),
                    getHeightWithMargins(findCachedViewById(ViewIds.link_caption)) + getHeightWithMargins(findCachedViewById(ViewIds.link_url)))
            } else {
                linkImageDimension + linkImageTopMargin
            }
        }

        widthSpaceEnd += linkImageSize
        widthSpaceEnd = measureMetaData(widthMeasureSpec, heightMeasureSpec, alignedToActionBarSpace.x) + widthSpaceEnd
        widthSpaceEnd = measureOrdinal(widthMeasureSpec, heightMeasureSpec, alignedToActionBarSpace.x) + widthSpaceEnd
        widthSpaceEnd = measureActions(widthMeasureSpec, heightMeasureSpec, alignedToActionBarSpace.x) + widthSpaceEnd
        widthSpaceEnd = measureDropDown(widthMeasureSpec, heightMeasureSpec, alignedToActionBarSpace.x) + widthSpaceEnd
        widthSpaceEnd = paddingTop + widthSpaceEnd
        setMeasuredDimension(widthSize, paddingBottom + widthSpaceEnd)
    }

    /**
     * Reuses a view once found; a null result is retried next time because getOrPut treats a null
     * entry as missing.
     */
    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        return viewCache!!.getOrPut(id, { this.findViewById(id) })
    }

    companion object {
        /**
         * Stroke style draws only the outline; with themeColor 0 the default boundary colour is
         * used, otherwise the theme's borderColor resource.
         */
        private fun createLinkPaint(layout: LinkCommentLayout) = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = layout.resources.getDimension(DimenRes.canvass_link_background_stroke_width)
            color = if (layout.customTheme.themeColor != 0) ContextCompat.getColor(layout.context, layout.customTheme.borderColor)
            else ContextCompat.getColor(layout.context, ColorRes.canvass_link_background_boundary_color)
        }
    }
}
