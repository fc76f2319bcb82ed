/*
 * Inflates fragment_history and looks up the swipe refresh layout, list, loading indicator and the
 * empty and error state views inside it. Each state view is wrapped in a StateBinding that exposes
 * only its root.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout fragment_history: the history list, its progress and its empty and error states. */
class FragmentHistoryBinding private constructor(
    private val rootView: View,
    @JvmField val historySwipeRefreshLayout: SwipeRefreshLayout,
    @JvmField val historyRecyclerView: RecyclerView,
    @JvmField val historyLoadingIndicator: ProgressBar,
    @JvmField val historyEmptyState: StateBinding,
    @JvmField val historyErrorState: StateBinding
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The binding of a state view, which is its root alone. */
    class StateBinding(private val rootView: View) : ViewBinding {
        /**
         * A state binding exposes nothing but its root, so callers work with the state view as a
         * whole.
         */
        override fun getRoot(): View = rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHistoryBinding {
            val root = inflater.inflate(R.layout.fragment_history, parent, false)
            // The root is inflated unattached and added to parent only when attachToParent is true
            // and parent is not null.
            if (attachToParent) parent?.addView(root)
            // Each view is found by id within this root. The two states are wrapped as separate
            // StateBindings over the history_empty_state and history_error_state views.
            return FragmentHistoryBinding(
                root,
                root.findViewById(R.id.history_swipe_refresh_layout),
                root.findViewById(R.id.history_recycler_view),
                root.findViewById(R.id.history_loading_indicator),
                StateBinding(root.findViewById(R.id.history_empty_state)),
                StateBinding(root.findViewById(R.id.history_error_state))
            )
        }
    }
}
