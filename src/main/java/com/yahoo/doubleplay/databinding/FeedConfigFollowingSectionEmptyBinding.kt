/*
 * Wraps an inflated feed_config_following_section_empty root and finds its label by id; bind does
 * no inflating.
 */
package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout feed_config_following_section_empty: its label text. */
class FeedConfigFollowingSectionEmptyBinding private constructor(private val rootView: View, @JvmField val label: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The label is searched only within root, so root must be that layout's view.
         */
        @JvmStatic
        fun bind(root: View) = FeedConfigFollowingSectionEmptyBinding(root, root.findViewById(R.id.label))
    }
}
