package lib.news.core.stream.presentation.views

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** A stream view that shows an item at a position of the stream. */
interface Bindable<T> {
    fun bind(data: T, position: StreamPosition?)
}
