package news.app.core.stream.ui.view

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** A stream view that shows a stream item at a position of the stream. */
interface Bindable {
    fun bindStreamItem(streamItem: Any?, position: StreamPosition?)
}
