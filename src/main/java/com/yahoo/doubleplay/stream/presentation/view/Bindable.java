package com.yahoo.doubleplay.stream.presentation.view;

/** A stream view that shows an item at a position of the stream. */
public interface Bindable<T> {
    void bind(T item, int position);
}
