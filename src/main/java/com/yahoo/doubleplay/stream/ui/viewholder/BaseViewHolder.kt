package com.yahoo.doubleplay.stream.ui.viewholder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A stream row of item type [T], shown by binding [B], whose taps go to handler [A]. */
abstract class BaseViewHolder<T, B : ViewBinding, A>(binding: B, actionHandler: A) : RecyclerView.ViewHolder(binding.root) {
    /** Shows [item]. */
    open fun bind(item: T) {}

    /** The row leaves the screen to be reused. */
    open fun onRecycle() {}

    /** The row is seen on the screen. */
    open fun trackVisibility() {}
}
