/*
 * Wraps an already inflated feed_config_following_header root and finds its title by id, without
 * inflating anything.
 */
package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout feed_config_following_header: its title text. */
class FeedConfigFollowingHeaderBinding private constructor(private val rootView: View, @JvmField val title: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The lookup covers only this root's subtree, so the root must contain R.id.title.
         */
        @JvmStatic
        fun bind(root: View) = FeedConfigFollowingHeaderBinding(root, root.findViewById(R.id.title))
    }
}
