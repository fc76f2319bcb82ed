/*
 * Inflates the search_fragment layout and looks up its search field, close control, progress bar,
 * suggestions list and results list from the root. The error area is wrapped in a nested
 * ErrorBinding that finds its icon and message within its own subtree. All the lookups happen
 * once, while inflate runs, and callers then read them as fields.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout search_fragment: the search field, its suggestions, results, progress and error. */
class SearchFragmentBinding private constructor(
    private val rootView: View,
    @JvmField val searchEditText: EditText,
    @JvmField val searchClose: View,
    @JvmField val searchProgress: ProgressBar,
    @JvmField val searchSuggestionsList: RecyclerView,
    @JvmField val searchResultsList: RecyclerView,
    @JvmField val searchError: ErrorBinding
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The error and no-results state: its icon and message. */
    class ErrorBinding(private val rootView: View) : ViewBinding {
        /**
         * These ids are searched only below the search_error view, not the whole fragment layout,
         * so they must sit inside that view.
         */
        @JvmField val icon: ImageView = rootView.findViewById(R.id.search_error_icon)
        @JvmField val message: TextView = rootView.findViewById(R.id.search_error_message)

        override fun getRoot(): View = rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SearchFragmentBinding {
            // Inflated detached so that the parent only supplies layout params; attaching follows
            // on the next line, and only when asked.
            val root = inflater.inflate(R.layout.search_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            // Arguments follow the constructor's order. The error view is found first and then
            // wrapped, and its icon and message are looked up as the wrapper is built.
            return SearchFragmentBinding(
                root,
                root.findViewById(R.id.search_edit_text),
                root.findViewById(R.id.search_close),
                root.findViewById(R.id.search_progress),
                root.findViewById(R.id.search_suggestions_list),
                root.findViewById(R.id.search_results_list),
                ErrorBinding(root.findViewById(R.id.search_error))
            )
        }
    }
}
