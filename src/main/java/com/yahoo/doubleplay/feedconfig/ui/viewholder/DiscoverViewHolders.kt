package com.yahoo.doubleplay.feedconfig.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.databinding.FeedConfigDiscoverHeaderViewBinding
import com.yahoo.doubleplay.databinding.FeedConfigFollowingSectionEmptyBinding

/** A Discover section's title row. */
class HeaderViewHolder(val binding: FeedConfigDiscoverHeaderViewBinding) : RecyclerView.ViewHolder(binding.root)

/** A Discover section with no topics. */
class EmptyViewHolder(val binding: FeedConfigFollowingSectionEmptyBinding) : RecyclerView.ViewHolder(binding.root)

/** The line between two Discover sections. */
class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view)
