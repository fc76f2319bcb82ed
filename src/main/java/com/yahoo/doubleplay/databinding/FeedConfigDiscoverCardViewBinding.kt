/*
 * Inflates feed_config_discover_card_view and looks up the card, topic image, title and follow
 * icon inside it. The constructor is private, so inflate is the only way to build this binding.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout feed_config_discover_card_view: the card, the topic's image, name and follow icon. */
class FeedConfigDiscoverCardViewBinding private constructor(
    private val rootView: View,
    @JvmField val cardView: View,
    @JvmField val topicImage: ImageView,
    @JvmField val title: TextView,
    @JvmField val followIcon: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FeedConfigDiscoverCardViewBinding {
            val root = inflater.inflate(R.layout.feed_config_discover_card_view, parent, false)
            // The view is inflated unattached and added by hand only when attach is true; with a
            // null parent nothing is added.
            if (attach) parent?.addView(root)
            // Each view is looked up within this root, so the same ids in other inflated cards do
            // not get mixed up.
            return FeedConfigDiscoverCardViewBinding(
                root, root.findViewById(R.id.card_view), root.findViewById(R.id.topic_image),
                root.findViewById(R.id.title), root.findViewById(R.id.follow_icon)
            )
        }
    }
}
