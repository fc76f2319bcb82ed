/*
 * Inflates fragment_location_search and builds nested bindings for its two includes. The search
 * bar include gets a SearchBarLayoutBinding bound to its inner search_bar_layout. The error
 * include gets its message and icon looked up inside it. The location text and suggestions list
 * are found directly in the root.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/**
 * View binding of layout fragment_location_search: the search bar, the detect-location button,
 * the suggestions list and the message shown in their place.
 */
class FragmentLocationSearchBinding private constructor(
    private val rootView: View,
    @JvmField val locationSearch: LocationSearchBarBinding,
    @JvmField val location: TextView,
    @JvmField val locationSearchSuggestionsRecyclerView: RecyclerView,
    @JvmField val locationSearchErrorStateView: SearchErrorStateBinding
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLocationSearchBinding {
            val root = inflater.inflate(R.layout.fragment_location_search, parent, false)
            // Attaching is by hand and happens only when attachToParent is true and parent is not
            // null.
            if (attachToParent) parent?.addView(root)
            // The search bar include's root is found first, so search_bar_layout is searched only
            // inside it.
            val bar = root.findViewById<View>(R.id.location_search)
            // The error include's root is found first, so its message and icon ids resolve only
            // inside that include.
            val error = root.findViewById<View>(R.id.location_search_error_state_view)
            return FragmentLocationSearchBinding(
                root,
                LocationSearchBarBinding(bar, SearchBarLayoutBinding.bind(bar.findViewById(R.id.search_bar_layout))),
                root.findViewById(R.id.location),
                root.findViewById(R.id.location_search_suggestions_recycler_view),
                SearchErrorStateBinding(error, error.findViewById(R.id.message), error.findViewById(R.id.icon))
            )
        }
    }
}

/** The included search bar of fragment_location_search. */
class LocationSearchBarBinding(private val rootView: View, @JvmField val searchBarLayout: SearchBarLayoutBinding) : ViewBinding {
    /**
     * Holds the search bar include's root and the binding for its inner search bar layout.
     */
    override fun getRoot(): View = rootView
}

/** The included message of fragment_location_search: its icon and text. */
class SearchErrorStateBinding(private val rootView: View, @JvmField val message: TextView, @JvmField val icon: ImageView) : ViewBinding {
    /**
     * Holds the error include's root and the message and icon found inside it.
     */
    override fun getRoot(): View = rootView
}
