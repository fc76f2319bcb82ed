package lib.news.app;

import android.view.View;

import lib.news.app.stream.presentation.item.ContentItem;

/** Helpers of the stream's views. */
public final class ViewUtils {
    private ViewUtils() {}

    /** Shows or hides (GONE) the view; a missing view is left alone. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The item's reading time in whole minutes, or null when it is unknown. */
    public static String getReadTime(ContentItem item) {
        return item == null || item.readTimeMinutes <= 0 ? null : String.valueOf(item.readTimeMinutes);
    }
}
