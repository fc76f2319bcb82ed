/*
 * Wraps an inflated feed_config_following_publisher_item root and finds its publisher logo and
 * follow icon by id.
 */
package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout feed_config_following_publisher_item: the publisher's logo and follow icon. */
class FeedConfigFollowingPublisherItemBinding private constructor(
    private val rootView: View,
    @JvmField val publisherLogo: ImageView,
    @JvmField val followIcon: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Both views are searched only within the given root; bind neither inflates nor attaches
         * anything.
         */
        @JvmStatic
        fun bind(root: View) = FeedConfigFollowingPublisherItemBinding(root, root.findViewById(R.id.publisher_logo), root.findViewById(R.id.follow_icon))
    }
}
