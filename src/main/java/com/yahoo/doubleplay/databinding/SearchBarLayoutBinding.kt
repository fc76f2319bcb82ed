/*
 * Binds the search_bar_layout views that are already inflated inside a given root, exposing its
 * text field and close button. It inflates nothing itself.
 */
package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout search_bar_layout: the search field and its close button. */
class SearchBarLayoutBinding private constructor(
    private val rootView: View,
    @JvmField val locationSearchBar: EditText,
    @JvmField val locationSearchClose: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Searches below the given root for both ids on each call, so the root must already
         * contain the inflated search bar.
         */
        @JvmStatic
        fun bind(root: View) = SearchBarLayoutBinding(
            root, root.findViewById(R.id.location_search_bar), root.findViewById(R.id.location_search_close)
        )
    }
}
