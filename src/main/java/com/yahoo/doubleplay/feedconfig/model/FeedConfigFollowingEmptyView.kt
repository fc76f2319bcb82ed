/*
 * Shows the message for an empty section of the following list. Once inflated, the view binds its
 * layout. Each bind call with an empty item that carries a footer type then sets the label to
 * either the publishers message or the category message.
 */
package com.yahoo.doubleplay.feedconfig.model

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.doubleplay.databinding.FeedConfigFollowingSectionEmptyBinding
import com.yahoo.doubleplay.feedconfig.presentation.view.FeedConfigItemView
import com.yahoo.doubleplay.feedconfig.ui.actionhandler.ActionHandler
import com.yahoo.mobile.client.android.yahoo.R

@StabilityInferred(parameters = 0)
class FeedConfigFollowingEmptyView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0), FeedConfigItemView {
    private lateinit var binding: FeedConfigFollowingSectionEmptyBinding

    override fun bind(item: FeedConfigFollowingItem) {
        // Any other item, or a null footer type, leaves the label unchanged; any type other than
        // PUBLISHERS, such as TOPICS, falls to the else branch and gets the category message.
        if (item is FeedConfigFollowingEmptyItem && item.footerType != null) {
            val textId =
                when (item.footerType) {
                    FeedConfigFollowingFooterItem.FooterType.PUBLISHERS -> R.string.empty_publisher_items_message
                    else -> R.string.empty_category_items_message
                }
            val textDesc = resources.getString(textId)
            binding.label.text = textDesc
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // bind depends on this, because binding is lateinit and reading it before inflation
        // finishes throws.
        binding = FeedConfigFollowingSectionEmptyBinding.bind(this)
    }

    override fun setActionHandler(handler: ActionHandler) {
        // do nothing
    }
}
