package shared.news.core.stream.presentation.component;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

/** Told when a 360 media card is tapped. */
public interface Card360ActionHandler {
    /** The handler of a card whose taps nothing handles: a tap does nothing. */
    Card360ActionHandler DEFAULT = (id, position) -> { };

    void onItemClick(String id, StreamPosition position);
}
