package com.doubleplay.core.stream.presentation.widget;

/** A stream view that hands what the user does on it to an action handler. */
public interface ActionHandlerAware<T> {
    void setActionHandler(T actionHandler);
}
