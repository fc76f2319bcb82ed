package lib.core.news.stream.presentation;

import lib.core.news.stream.di.component.StreamComponent;

/** A screen that keeps the injection component of its stream. */
public interface StreamComponentOwner {
    StreamComponent getStreamComponent();

    void setStreamComponent(StreamComponent component);
}
