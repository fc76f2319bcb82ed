package com.yahoo.news.common.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.yahoo.news.common.viewmodel.ListItem

/** A row that shows its layout alone (a loading spinner, a divider). */
class PlainRowViewHolder(parent: ViewGroup, @LayoutRes layout: Int) : ViewEventHolder<ListItem, ViewBinding>(
    LayoutInflater.from(parent.context).inflate(layout, parent, false).let { ViewBinding { it } }
) {
    override fun bind(item: ListItem) {}
}
