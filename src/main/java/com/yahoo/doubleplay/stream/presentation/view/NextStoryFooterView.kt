/*
 * Shows a footer that names the next story's topic and headline, and on a tap passes the bound
 * item to the footer action handler.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.yahoo.R

import news.app.core.stream.ui.handler.footer.FooterActionHandler
import news.app.core.stream.ui.items.ContentItem
import news.app.core.stream.ui.view.ActionHandlerAware
import news.app.core.stream.ui.view.Bindable

class NextStoryFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable, ActionHandlerAware<FooterActionHandler?> {

    var streamItem: ContentItem? = null

    /**
     * Stays null until setActionHandler runs, and taps do nothing while it is null.
     */
    var footerActionHandler: FooterActionHandler? = null

    override fun bindStreamItem(streamItem: Any?, position: StreamPosition?) {
        // Anything that is not a ContentItem throws ClassCastException; null passes and clears the
        // texts.
        bindStreamItem(streamItem as ContentItem?)
    }

    fun bindStreamItem(contentItem: ContentItem?) {
        streamItem = contentItem

        // A missing item or topic is formatted as an empty string.
        findViewById<TextView>(R.id.next_story_topic)?.text = resources.getString(R.string.next_story_name, streamItem?.topicName() ?: "")

        findViewById<TextView>(R.id.next_story_headline)?.text = contentItem?.title()

        // The listener reads the field when tapped, so the latest bound item is the one opened.
        setOnClickListener { streamItem?.let { footerActionHandler?.onNextStoryClicked(it) } }
    }

    override fun setActionHandler(handler: FooterActionHandler?) {
        footerActionHandler = handler ?: FooterActionHandler.DEFAULT
    }
}
