package core.modules.stream.presentation.feed.views;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

/** A stream view that shows any item at a position of the stream. */
public interface Bindable {
    void bind(Object data, StreamPosition position);
}
