/*
 * Wraps an inflated feed_config_topic_item root and finds its topic name and follow icon by id;
 * bind inflates nothing.
 */
package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout feed_config_topic_item: the topic's name and follow icon. */
class FeedConfigTopicItemBinding private constructor(private val rootView: View, @JvmField val topicName: TextView, @JvmField val followIcon: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Both views are looked up inside root alone, so the root must carry both ids.
         */
        @JvmStatic
        fun bind(root: View) = FeedConfigTopicItemBinding(root, root.findViewById(R.id.topic_name), root.findViewById(R.id.follow_icon))
    }
}
