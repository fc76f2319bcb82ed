/*
 * Lays out a comment row that shows an image below the message, with attribution labels and a
 * gradient placed over the image's lower edge. onMeasure and onLayout walk the same vertical
 * order: header and message, image, attribution overlays, then metadata, ordinal, actions and
 * drop-down, each row starting where the previous one ended. The attribution views are measured
 * but add no height, because layout places them inside the image's bottom edge. Child views are
 * reached through findCachedViewById, which keeps found views in a lazily created map shared by
 * both passes.
 */
package com.yahoo.canvass.stream.ui.view.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import canvass.sdk.core.DimenRes
import canvass.sdk.core.LayoutRes
import canvass.sdk.core.ViewIds
import canvass.sdk.core.stream.ui.view.layout.BaseCommentLayout

class ImageCommentLayout(context: Context, attributeSet: AttributeSet?) : BaseCommentLayout(context, attributeSet) {
    /**
     * Created on first lookup; maps view ids to children so the repeated lookups in onMeasure and
     * onLayout avoid searching the hierarchy each time.
     */
    private var viewCache: HashMap<Int, View>? = null
    override val containerView: View

    /**
     * Pixel offsets for the attribution overlays, read once in init; siteRightMargin insets the
     * site label from the image's right edge and bottomMargin lifts both labels above the image's
     * bottom.
     */
    private val siteRightMargin: Int
    private val sourceNameRightMargin: Int
    private val bottomMargin: Int

    init {
        // With attachToRoot true, inflate returns the root passed in, so containerView is this
        // layout itself.
        containerView = LayoutInflater.from(context).inflate(LayoutRes.canvass_image_comment_layout_row, this, true)
        LayoutInflater.from(context).inflate(LayoutRes.canvass_image_comment_layout_row, this, true)
        initViews()

        siteRightMargin = context.resources.getDimensionPixelSize(DimenRes.canvass_attribution_site_right_margin)
        sourceNameRightMargin = context.resources.getDimensionPixelSize(DimenRes.canvass_attribution_source_name_right_margin)
        bottomMargin = context.resources.getDimensionPixelSize(DimenRes.canvass_attribution_bottom_margin)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawContent(canvas)
    }

    /**
     * Each layout helper returns the bottom of what it placed, and that value becomes the top of
     * the next row.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val startTop = paddingTop
        val commentLeft = getCommentLeft(startTop, paddingLeft, right, left)
        val startOfRows = layoutMessage(commentLeft.x, commentLeft.y)
        val metaDataTop = startOfRows
        var imageTop = metaDataTop

        if (findCachedViewById(ViewIds.image_message)?.visibility != View.GONE) {
            // The image spans the full content width between leftOfLayout and rightOfLayout, not
            // its own measured width.
            val width = rightOfLayout - leftOfLayout
            layoutChild(findCachedViewById(ViewIds.image_message), commentLeft.x, imageTop, width, findCachedViewById(ViewIds.image_message)?.measuredHeight!!)
            // imageTop now marks the image's bottom including its margins; the overlays below are
            // positioned upward from it, and later rows start from it, so the overlays take no
            // extra height.
            imageTop += getHeightWithMargins(findCachedViewById(ViewIds.image_message))
        }
            // The attribution views overlap the bottom of the image
            if (findCachedViewById(ViewIds.attribution_source_site)?.visibility != View.GONE) {
                val siteWidth = findCachedViewById(ViewIds.attribution_source_site)?.measuredWidth!!
                // Right-aligns the site label inside the image: with image right 1000, label width
                // 200 and siteRightMargin 16 its left is 784; with imageTop 900, height 40 and
                // bottomMargin 8 its top is 852.
                val siteLeft = findCachedViewById(ViewIds.image_message)?.right!! - findCachedViewById(ViewIds.attribution_source_site)?.measuredWidth!! - siteRightMargin
                val siteTop = imageTop - findCachedViewById(ViewIds.attribution_source_site)?.measuredHeight!! - bottomMargin
                layoutChild(findCachedViewById(ViewIds.attribution_source_site), siteLeft, siteTop, siteWidth, findCachedViewById(ViewIds.attribution_source_site)?.measuredHeight!!)
            }

            if (findCachedViewById(ViewIds.attribution_source_name)?.visibility != View.GONE) {
                val textWidth = findCachedViewById(ViewIds.attribution_source_name)?.measuredWidth!!
                // The source name is left-aligned with the image and bottom-aligned the same way
                // as the site label.
                val textLeft = findCachedViewById(ViewIds.image_message)?.left!!
                val textTop = imageTop - findCachedViewById(ViewIds.attribution_source_name)?.measuredHeight!! - bottomMargin
                layoutChild(findCachedViewById(ViewIds.attribution_source_name), textLeft, textTop, textWidth, findCachedViewById(ViewIds.attribution_source_name)?.measuredHeight!!)
            }

            if (findCachedViewById(ViewIds.attribution_gradient)?.visibility != View.GONE) {
                val gradientLeft = findCachedViewById(ViewIds.image_message)?.left!!
                // The gradient takes its top from the site label, so it relies on that label
                // having been laid out just above in this pass; it spans the image's full width.
                val gradientTop = findCachedViewById(ViewIds.attribution_source_site)?.top!!
                val gradientWidth = findCachedViewById(ViewIds.image_message)?.right!! - findCachedViewById(ViewIds.image_message)?.left!!
                val gradientHeight = findCachedViewById(ViewIds.attribution_gradient)?.measuredHeight!!
                layoutChild(findCachedViewById(ViewIds.attribution_gradient), gradientLeft, gradientTop, gradientWidth, gradientHeight)
            }
            val metaDataBottom = layoutMetaData(commentLeft.x, imageTop)
            val ordinalBottom = layoutOrdinal(commentLeft.x, metaDataBottom)
            val actionsBottom = layoutActions(commentLeft.x, ordinalBottom)
            layoutDropDown(commentLeft.x, actionsBottom)
    }

    /**
     * Width is the full spec size; height is the sum of each section's used height plus vertical
     * padding, built in the same order as onLayout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val verticalUsedSpace = 0
        val commentSpace = measureHeader(widthMeasureSpec, heightMeasureSpec)
        val commentVerticalSpace = commentSpace.y + verticalUsedSpace

        val leftMargin = commentSpace.x
        val metaDataSpace = measureMessage(widthMeasureSpec, heightMeasureSpec, leftMargin) + commentVerticalSpace
        var imageSpace = metaDataSpace
        if (findCachedViewById(ViewIds.image_message)?.visibility != View.GONE) {
            // leftMargin + commentsMargin is passed as used width and imageSpace as used height,
            // so the image is measured within what remains.
            measureChildWithMargins(findCachedViewById(ViewIds.image_message), widthMeasureSpec, leftMargin + commentsMargin, heightMeasureSpec, imageSpace)
            imageSpace += getHeightWithMargins(findCachedViewById(ViewIds.image_message))
        }

        if (findCachedViewById(ViewIds.attribution_gradient)?.visibility != View.GONE) {
            measureChildWithMargins(findCachedViewById(ViewIds.attribution_gradient), widthMeasureSpec, leftMargin + commentsMargin, heightMeasureSpec, imageSpace)
        }

        if (findCachedViewById(ViewIds.attribution_source_site)?.visibility != View.GONE) {
            measureChildWithMargins(findCachedViewById(ViewIds.attribution_source_site), widthMeasureSpec, leftMargin + commentsMargin + siteRightMargin, heightMeasureSpec, imageSpace)
        }

        // The source name gets the width left after the site label and both margins, e.g. a
        // 200-pixel site label with margins 16 and 12 marks 228 more pixels as used.
        if (findCachedViewById(ViewIds.attribution_source_name)?.visibility != View.GONE) {
            // Reads the site label's new measured width from the measure just above.
            measureChildWithMargins(findCachedViewById(ViewIds.attribution_source_name), widthMeasureSpec, leftMargin + commentsMargin + sourceNameRightMargin + findCachedViewById(ViewIds.attribution_source_site)?.measuredWidth!! + siteRightMargin, heightMeasureSpec, imageSpace)
        }

        // Attribution views add nothing here: header and message 100, image 300 and 100 for the
        // remaining rows give 500, before padding.
        val metaDataSpaceAndI = measureMetaData(widthMeasureSpec, heightMeasureSpec, leftMargin) + imageSpace
        val ordinalSpace = measureOrdinal(widthMeasureSpec, heightMeasureSpec, leftMargin) + metaDataSpaceAndI
        val actionsSpace = measureActions(widthMeasureSpec, heightMeasureSpec, leftMargin) + ordinalSpace
        val actionsAndDropDownSpace = measureDropDown(widthMeasureSpec, heightMeasureSpec, leftMargin) + actionsSpace
        val totalHeight = paddingTop + actionsAndDropDownSpace
        setMeasuredDimension(widthSize, paddingBottom + totalHeight)
    }

    /**
     * Looks a view up once and reuses it; a lookup that finds nothing is retried on the next call,
     * because getOrPut treats a null entry as absent.
     */
    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        return viewCache!!.getOrPut(id, { this.findViewById(id) })
    }
}
