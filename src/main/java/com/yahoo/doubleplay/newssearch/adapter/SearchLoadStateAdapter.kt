package com.yahoo.doubleplay.newssearch.adapter

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

/** The footer of the search results: a spinner while the next page loads. */
class SearchLoadStateAdapter : LoadStateAdapter<SearchLoadStateAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = ViewHolder(ProgressBar(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) = Unit

    class ViewHolder(view: ProgressBar) : RecyclerView.ViewHolder(view)
}
