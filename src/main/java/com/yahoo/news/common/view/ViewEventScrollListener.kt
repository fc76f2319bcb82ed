/*
 * Logs a view event at most once per item id for the visible list items, checking only when
 * scrolling comes to rest. The layout manager supplies the visible adapter positions, the
 * adapter's current list supplies the items and their ids, and the matching view holder does the
 * logging. loggedIds is the shared record that suppresses repeats for the listener's lifetime.
 */
package com.yahoo.news.common.view

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yahoo.news.common.util.VisibleItemIndices
import com.yahoo.news.common.viewmodel.ListItem

/**
 * [RecyclerView.OnScrollListener] that calls [ViewEventHolder.logViewEvent] once per item id for the visible items
 * of a view event recycler view (i.e. [ViewEventAdapter]) when the scroll is idle.
 *
 * Visibility is read from the [LinearLayoutManager], not from ViewHolder callbacks.
 */
@StabilityInferred(parameters = 0)
class ViewEventScrollListener<I : ListItem, B : ViewBinding> : RecyclerView.OnScrollListener() {

    /**
     * This class never clears it, so an item scrolled back into view is not logged again while
     * this listener instance lives.
     */
    internal val loggedIds = mutableSetOf<String>()

    internal fun logVisibleViewEvent(recyclerView: RecyclerView) {
        val adapter = recyclerView.adapter as? ViewEventAdapter<I, B>
        val layoutManager = recyclerView.layoutManager
        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, can report visible
        // positions, so any other layout manager fails fast.
        if (layoutManager !is LinearLayoutManager) {
            throw IllegalStateException("Cannot iterated visible view holders on this adapter type")
        }
        // This lazy sequence pairs each visible adapter position with its holder. The holder is
        // null when no attached holder matches or it is not a ViewEventHolder.
        val visibleViewHolders = VisibleItemIndices.from(layoutManager).asSequence()
        .map { index ->
            IndexedValue(index, recyclerView.findViewHolderForAdapterPosition(index) as? ViewEventHolder<I, B>)
        }
        visibleViewHolders.forEach { (index, viewHolder) ->
            adapter?.currentList?.get(index)?.let { listItem ->
                val uniqueId = listItem.uniqueId()
                val id = uniqueId.id()
                if (!loggedIds.contains(id)) {
                    viewHolder?.logViewEvent(listItem)
                    // The id is recorded even when the holder was null, so that item is not logged
                    // later.
                    loggedIds.add(id)
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            logVisibleViewEvent(recyclerView)
        }
    }
}
