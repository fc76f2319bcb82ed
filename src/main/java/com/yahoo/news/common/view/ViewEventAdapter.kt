package com.yahoo.news.common.view

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import com.yahoo.news.common.viewmodel.ListItem

/**
 * The rows of a stream list: each row's view type picks its holder, made by [createHolder]; rows
 * are the same when their ids are.
 */
class ViewEventAdapter<I : ListItem, B : ViewBinding>(
    private val createHolder: (parent: ViewGroup, viewType: Int) -> ViewEventHolder<I, B>
) : ListAdapter<I, ViewEventHolder<I, B>>(Diff<I>()) {
    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createHolder(parent, viewType)

    override fun onBindViewHolder(holder: ViewEventHolder<I, B>, position: Int) {
        holder.bind(getItem(position))
    }

    private class Diff<I : ListItem> : DiffUtil.ItemCallback<I>() {
        override fun areItemsTheSame(oldItem: I, newItem: I) = oldItem.uniqueId() == newItem.uniqueId()

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: I, newItem: I) = oldItem == newItem
    }
}
