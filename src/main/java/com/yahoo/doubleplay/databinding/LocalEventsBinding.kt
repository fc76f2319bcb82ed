/*
 * Inflates the local_events layout, whose root is a pull-to-refresh container around the events
 * RecyclerView. The binding exposes that container and the list as fields that Java callers can
 * read directly.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout local_events: the events list in its pull-to-refresh. */
class LocalEventsBinding private constructor(
    private val rootView: SwipeRefreshLayout,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val streamView: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LocalEventsBinding {
            // The cast requires the layout's root element to be a SwipeRefreshLayout; any other
            // root throws ClassCastException here.
            val root = inflater.inflate(R.layout.local_events, parent, false) as SwipeRefreshLayout
            if (attachToParent) parent?.addView(root)
            // The root is passed twice, as the binding's root and as swipeRefresh, so both fields
            // point to one view; only the list is looked up by id.
            return LocalEventsBinding(root, root, root.findViewById(R.id.stream_view))
        }
    }
}
