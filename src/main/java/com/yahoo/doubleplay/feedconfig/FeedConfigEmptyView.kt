/*
 * Shows a placeholder message for a feed-config section that has no items. The binding is created
 * in onFinishInflate, so bind has to run after inflation. bind picks the message from the item's
 * type and ignores any item that is not a FeedConfigEmptyItem.
 */
package com.yahoo.doubleplay.feedconfig

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.yahoo.mobile.client.android.yahoo.R

import com.app.news.databinding.FeedConfigSectionEmptyBinding
import com.app.news.config.FeedConfigEmptyItem
import com.app.news.config.FeedConfigFooterItem
import com.app.news.config.FeedConfigItem
import com.app.news.config.FeedConfigItemView
import com.app.news.config.FeedConfigSectionActionHandler

class FeedConfigEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), FeedConfigItemView {

    private lateinit var binding: FeedConfigSectionEmptyBinding

    override fun bind(feedConfigItem: FeedConfigItem) {
        if (feedConfigItem is FeedConfigEmptyItem) {
            feedConfigItem.type?.let {
                // A null type leaves the previous text in place. TOPICS and any unlisted type both
                // get the category message, and only RECOMMENDED_CHANNELS gets the publisher
                // message.
                binding.emptyMessageView.text = getResources().getString(when (it) {
                    FeedConfigFooterItem.Type.TOPICS -> R.string.empty_category_items_message
                    FeedConfigFooterItem.Type.RECOMMENDED_CHANNELS -> R.string.empty_publisher_items_message
                    else -> R.string.empty_category_items_message
                })
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = FeedConfigSectionEmptyBinding.bind(this)
    }

    /**
     * The view raises no actions, so the handler is discarded.
     */
    override fun setActionHandler(handler: FeedConfigSectionActionHandler) {}
}
