/*
 * Holds a feed_config_section_empty root and its message TextView; the private constructor leaves
 * bind as the one way in, and bind looks the view up under root by R.id.empty_message_view.
 */
package com.app.news.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout feed_config_section_empty: its message text. */
class FeedConfigSectionEmptyBinding private constructor(private val rootView: View, @JvmField val emptyMessageView: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View) = FeedConfigSectionEmptyBinding(root, root.findViewById(R.id.empty_message_view))
    }
}
