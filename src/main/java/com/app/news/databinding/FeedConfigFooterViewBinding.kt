/*
 * Wraps a feed_config_footer_view root and its title TextView; bind finds the title under root by
 * R.id.title, and getRoot hands back that same root.
 */
package com.app.news.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout feed_config_footer_view: its title text. */
class FeedConfigFooterViewBinding private constructor(private val rootView: View, @JvmField val title: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View) = FeedConfigFooterViewBinding(root, root.findViewById(R.id.title))
    }
}
