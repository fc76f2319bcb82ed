package com.yahoo.doubleplay.stream.presentation.view;

/** A stream view that holds the handler of what the user does on it. */
public interface ActionHandlerHolder<T> {
    void setActionHandler(T actionHandler);
}
