package shared.news.core.base.error;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

/** A view was handed an item of a type that it can't show. */
public class UnexpectedItemTypeException extends RuntimeException {
    public UnexpectedItemTypeException(String message) {
        super(message);
    }

    /** Names the view, the item's type and the row that it came at. */
    public static String createMessage(String viewName, Object item, StreamPosition position) {
        return viewName + " can't bind " + (item == null ? "null" : item.getClass().getName())
                + (position == null ? "" : " at index " + position.getIndex());
    }
}
