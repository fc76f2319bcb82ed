/*
 * Inflates feed_config_discover_header_view and binds its title. The private constructor leaves
 * inflate as the only way to make the binding.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout feed_config_discover_header_view: the section's title. */
class FeedConfigDiscoverHeaderViewBinding private constructor(private val rootView: View, @JvmField val title: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FeedConfigDiscoverHeaderViewBinding {
            val root = inflater.inflate(R.layout.feed_config_discover_header_view, parent, false)
            // The root is added to parent only on request; a null parent leaves it detached even
            // when attach is true.
            if (attach) {
                parent?.addView(root)
            }
            return FeedConfigDiscoverHeaderViewBinding(root, root.findViewById(R.id.title))
        }
    }
}
