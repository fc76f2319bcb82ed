/*
 * Shows a section title in the following list: after inflation it binds its layout, and bind
 * writes a header item's title into it while ignoring every other item type.
 */
package com.yahoo.doubleplay.feedconfig.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.doubleplay.databinding.FeedConfigFollowingHeaderBinding
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingHeaderItem
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingItem
import com.yahoo.doubleplay.feedconfig.ui.actionhandler.ActionHandler

@StabilityInferred(parameters = 0)
class FeedConfigFollowingHeaderView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0), FeedConfigItemView {
    private lateinit var binding: FeedConfigFollowingHeaderBinding

    override fun bind(item: FeedConfigFollowingItem) {
        if (item is FeedConfigFollowingHeaderItem) {
            binding.title.text = item.title
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Must run before bind, since binding is lateinit and reading it earlier throws.
        binding = FeedConfigFollowingHeaderBinding.bind(this)
    }

    override fun setActionHandler(handler: ActionHandler) {
        // do nothing
    }
}
