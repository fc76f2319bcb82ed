package com.yahoo.doubleplay.stream.presentation.view;

/** A stream view that hands what the user does on it to an action handler. */
public interface ActionHandlerAware<T> extends ActionHandlerHolder<T> {
}
