/*
 * Holds a feed_config_my_feed_item root with the four child views of a my-feed row: name text,
 * publisher logo, edit icon and follow icon. bind looks each up under root by id in the
 * constructor's parameter order, so the two must stay in step.
 */
package com.app.news.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout feed_config_my_feed_item: the topic's name or logo, its edit (drag) and follow icons. */
class FeedConfigMyFeedItemBinding private constructor(
    private val rootView: View,
    @JvmField val topicName: TextView,
    @JvmField val publisherLogo: ImageView,
    @JvmField val editIcon: ImageView,
    @JvmField val followIcon: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View) = FeedConfigMyFeedItemBinding(
            root, root.findViewById(R.id.topic_name), root.findViewById(R.id.publisher_logo),
            root.findViewById(R.id.edit_icon), root.findViewById(R.id.follow_icon)
        )
    }
}
