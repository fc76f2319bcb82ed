package app.shared.core.stream.presentation.action;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

import internal.news.core.presentation.stream.model.ContentItem;

/** Hears the taps on a stream's video items. */
public interface StreamActionHandler {
    /** Hears nothing: a view without a handler calls this one. */
    StreamActionHandler NO_OP = new StreamActionHandler() {
        @Override
        public void onVideoClicked(String uuid, StreamPosition position) {}

        @Override
        public void onShareClicked(ContentItem item, StreamPosition position) {}
    };

    void onVideoClicked(String uuid, StreamPosition position);

    void onShareClicked(ContentItem item, StreamPosition position);
}
