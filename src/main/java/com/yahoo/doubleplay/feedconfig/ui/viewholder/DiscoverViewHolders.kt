package com.yahoo.doubleplay.feedconfig.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.databinding.FeedConfigDiscoverFooterViewBinding
import com.yahoo.doubleplay.databinding.FeedConfigDiscoverHeaderViewBinding
import com.yahoo.doubleplay.databinding.FeedConfigFollowingSectionEmptyBinding
import com.yahoo.doubleplay.feedconfig.model.FooterState
import com.yahoo.news.common.util.setClickListener
import listeners.FooterStateListener

/** A Discover section's title row. */
class HeaderViewHolder(val binding: FeedConfigDiscoverHeaderViewBinding) : RecyclerView.ViewHolder(binding.root)

/** A Discover section with no topics. */
class EmptyViewHolder(val binding: FeedConfigFollowingSectionEmptyBinding) : RecyclerView.ViewHolder(binding.root)

/** The line between two Discover sections. */
class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** A Discover section's footer: a tap on its title asks for the other state of the bound section. */
class FooterViewHolder(val binding: FeedConfigDiscoverFooterViewBinding, private val callback: FooterStateListener) :
    RecyclerView.ViewHolder(binding.root) {
    var footerState = FooterState.COLLAPSED
    var topicTitle = ""

    init {
        binding.title.setClickListener {
            callback.onFooterStateChanged(topicTitle, if (footerState == FooterState.COLLAPSED) FooterState.EXPANDED else FooterState.COLLAPSED)
        }
    }
}
