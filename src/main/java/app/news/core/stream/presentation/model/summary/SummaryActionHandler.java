package app.news.core.stream.presentation.model.summary;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

/** What a tap on a card's summary does with its post. */
public interface SummaryActionHandler {
    SummaryActionHandler EMPTY = (postUuid, position) -> { };

    void onSummaryClicked(String postUuid, StreamPosition position);
}
