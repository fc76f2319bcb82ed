package com.doubleplay.core.stream.presentation.widget;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

/** A stream view that shows an item at a position of the stream. */
public interface Bindable<T> {
    void bind(T item, StreamPosition position);
}
