/*
 * Shows a special-coverage card with cover image, title, summary and header label for a topic.
 * onFinishInflate caches the child views and sets the click, bindStreamItem fills them from the
 * item's topic, and a tap opens that topic through the action handler.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.mobile.client.android.yahoo.R

import news.app.core.common.ui.ImageLoadConfig
import news.app.core.common.util.ImageLoader
import news.app.core.common.util.StringUtil
import news.app.core.stream.ui.handler.coverage.SpecialCoverageActionHandler
import news.app.core.stream.ui.items.SpecialCoverageStreamItem
import news.app.core.stream.ui.view.ActionHandlerAware
import news.app.core.stream.ui.view.Bindable
import news.app.core.stream.ui.view.CoverImageTransformation

class SpecialCoverageCardView : CardView, Bindable, ActionHandlerAware<SpecialCoverageActionHandler> {

    var mActionHandler: SpecialCoverageActionHandler = SpecialCoverageActionHandler.DEFAULT

    var mTopic: Topic? = null
    var mCoverImageView: ImageView? = null
    var titleView: TextView? = null
    var cardHeaderTitle: TextView? = null
    var summaryView: TextView? = null

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet)

    constructor(context: Context, attrSet: AttributeSet, defStyleAttr: Int) : super(context, attrSet, defStyleAttr)

    override fun bindStreamItem(streamItem: Any?, streamPosition: StreamPosition?) {
        // A null item or one of another type throws on the cast. A null topic leaves every view as
        // it was.
        mTopic = (streamItem as SpecialCoverageStreamItem).topic
        mTopic?.let {
            if (StringUtil.isNotEmpty(it.image_url)) {
                val options = ImageLoadConfig.Options()
                options.placeholder = ColorDrawable(ContextCompat.getColor(context, R.color.media_default_background))
                options.transformation = CoverImageTransformation
                ImageLoader.load(mCoverImageView, it.image_url, options)
            } else {
                // Without an image URL the image is cleared, so a reused card does not keep the
                // last topic's cover.
                mCoverImageView?.setImageDrawable(null)
            }
            titleView?.text = it.name
            // An empty summary or display name leaves the view's current text unchanged.
            if (StringUtil.isNotEmpty(it.summary)) {
                summaryView?.text = it.summary
            }
            if (StringUtil.isNotEmpty(it.displayname)) {
                cardHeaderTitle?.text = it.displayname
            }
        }
    }

    override fun setActionHandler(handler: SpecialCoverageActionHandler) {
        mActionHandler = handler
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // These are null until inflation ends, and binds before that skip them through the safe
        // calls.
        mCoverImageView = findViewById(R.id.cover_image_view)
        titleView = findViewById(R.id.event_title)
        cardHeaderTitle = findViewById(R.id.coverage_header_label)
        summaryView = findViewById(R.id.event_summary)

        // Passes the id, null and the topic itself. Tapping before any bind does nothing.
        setOnClickListener { mTopic?.let { mActionHandler.openTopic(it.id, null, it) } }
    }

}
