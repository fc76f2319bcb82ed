/*
 * Holds a feed_config_header_view root with its title and edit TextViews; bind looks both up under
 * root by R.id.title and R.id.edit, and getRoot hands back that same root.
 */
package com.app.news.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout feed_config_header_view: the section's title and edit button. */
class FeedConfigHeaderViewBinding private constructor(private val rootView: View, @JvmField val title: TextView, @JvmField val edit: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View) = FeedConfigHeaderViewBinding(root, root.findViewById(R.id.title), root.findViewById(R.id.edit))
    }
}
