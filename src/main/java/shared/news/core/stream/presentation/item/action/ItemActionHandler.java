package shared.news.core.stream.presentation.item.action;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

import shared.news.core.stream.presentation.model.ContentLink;

/** What the user does on a stream item: a tap that opens its link. */
public interface ItemActionHandler {
    /** The handler of an item whose taps nothing handles: a tap does nothing. */
    ItemActionHandler NONE = (link, position) -> { };

    void onItemClicked(ContentLink link, StreamPosition position);
}
