package com.yahoo.doubleplay.view.content;

/**
 * What a topic row hands its events to; the topics list sets itself as each row's listener.
 */
public interface TopicListener {
}
