package com.yahoo.doubleplay.history.view

import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.doubleplay.history.HistoryViewModel

/** A pull on the history list loads the next read posts, which go ahead of those shown. */
class HistoryRefreshListener(private val fragment: HistoryFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        ViewModelProvider(fragment)[HistoryViewModel::class.java].loadHistory(true)
    }
}
