/*
 * Renders a tappable footer for a feed-config section and reports each tap to the action handler
 * with the footer's type and state. bind copies the type and state from the item, and the click
 * subscription made on attach reads them when the tap happens, so a later bind changes what the
 * next tap reports. The binding exists only after onFinishInflate.
 */
package com.yahoo.doubleplay.feedconfig

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.app.news.databinding.FeedConfigFooterViewBinding
import com.app.news.config.FeedConfigFooterItem
import com.app.news.config.FeedConfigItem
import com.app.news.config.FeedConfigItemView
import com.app.news.config.FeedConfigSectionActionHandler

import com.jakewharton.rxbinding4.view.clicks

import autodispose2.AutoDispose.autoDisposable

import autodispose2.android.ViewScopeProvider

class FeedConfigFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr),
    FeedConfigItemView {

    private lateinit var binding: FeedConfigFooterViewBinding

    var type: FeedConfigFooterItem.Type? = null
    var state: FeedConfigFooterItem.State? = null
    /**
     * Starts as EMPTY_HANDLER, so a tap before setActionHandler still has a non-null target.
     */
    var handler: FeedConfigSectionActionHandler = FeedConfigSectionActionHandler.EMPTY_HANDLER

    override fun bind(feedConfigItem: FeedConfigItem) {
        if (feedConfigItem is FeedConfigFooterItem) {
            type = feedConfigItem.type
            state = feedConfigItem.state

            binding.title.text = feedConfigItem.title
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = FeedConfigFooterViewBinding.bind(this)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscription is made on each attach and disposed by the view scope on detach, so
        // reattaching the view does not pile up listeners.
        clicks()
                .to(autoDisposable(ViewScopeProvider.from(this)))
                .subscribe {
                    // A tap is dropped unless both type and state are non-null, for example before
                    // the first bind.
                    type?.let {
                        state?.let {
                            handler.onFooterClick(type, state)
                        }
                    }
                }
    }

    override fun setActionHandler(handler: FeedConfigSectionActionHandler) {
        this.handler = handler
    }
}
