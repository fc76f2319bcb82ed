package app.news.core;

import java.util.Collection;

import app.news.core.stream.presentation.item.StreamContentItem;

/** Helpers of the stream's views. */
public final class ViewUtils {
    private ViewUtils() {}

    /** Whether the item tells its summary in smart-brevity lines. */
    public static boolean isSmartBrevity(StreamContentItem item) {
        return item != null && item.smartBrevity;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }
}
