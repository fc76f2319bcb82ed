package lib.news.app.stream.presentation.model.title;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

/** What a tap on a card's title does with the item's id. */
public interface TitleActionHandler {
    TitleActionHandler NO_OP = (id, position) -> { };

    void onTitleTapped(String id, StreamPosition position);
}
