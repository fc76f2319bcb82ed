package com.yahoo.doubleplay.history.view

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.history.HistoryViewModel

/**
 * Asks the history screen for more read posts once the list is scrolled down to its last row;
 * no other load starts while [isLoading], which the screen resets when the load has answered.
 */
class SimpleStreamItemScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val fragment: HistoryFragment
) : RecyclerView.OnScrollListener() {
    var isLoading = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val count = layoutManager.itemCount
        if (dy <= 0 || isLoading || count == 0 || layoutManager.findLastVisibleItemPosition() < count - 1) return
        isLoading = true
        ViewModelProvider(fragment)[HistoryViewModel::class.java].loadHistory(true)
    }
}
