package com.yahoo.news.common.view

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yahoo.news.common.viewmodel.ListItem

/** Shows one kind of row through its [binding], and logs the row's view event once it is seen. */
abstract class ViewEventHolder<I : ListItem, B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(item: I)

    open fun logViewEvent(item: I) {}
}
