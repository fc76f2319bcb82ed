package app.news.core.stream.ui.binding

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** A stream view that shows an item at a position of the stream. */
interface Bindable<T> {
    fun bind(item: T, streamPosition: StreamPosition?)
}
