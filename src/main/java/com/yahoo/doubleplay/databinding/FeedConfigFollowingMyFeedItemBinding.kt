/*
 * Wraps an inflated feed_config_following_my_feed_item root. bind looks up its topic name,
 * publisher logo, follow icon and edit icon by id; nothing is inflated here.
 */
package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout feed_config_following_my_feed_item: the topic's name or logo, its follow and edit icons. */
class FeedConfigFollowingMyFeedItemBinding private constructor(
    private val rootView: View,
    @JvmField val topicName: TextView,
    @JvmField val publisherLogo: ImageView,
    @JvmField val followIcon: ImageView,
    @JvmField val editIcon: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * All four lookups search only within root, so each id has to be present in that row's
         * layout.
         */
        @JvmStatic
        fun bind(root: View) = FeedConfigFollowingMyFeedItemBinding(
            root, root.findViewById(R.id.topic_name), root.findViewById(R.id.publisher_logo),
            root.findViewById(R.id.follow_icon), root.findViewById(R.id.edit_icon)
        )
    }
}
