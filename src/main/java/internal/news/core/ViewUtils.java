package internal.news.core;

import android.text.TextUtils;
import android.view.View;

import java.util.Collection;

import internal.news.core.presentation.stream.model.StreamItem;

/** Helpers of the stream's rows. */
public final class ViewUtils {
    private static final Component COMPONENT = new Component();

    private ViewUtils() {}

    /** The objects that the stream's rows share. */
    public static Component getComponent() {
        return COMPONENT;
    }

    /** Shows or hides (GONE) the view; a missing view is left alone. */
    public static void setVisible(View view, boolean visible) {
        lib.news.app.ViewUtils.setVisible(view, visible);
    }

    /** Whether the item has a summary text to show. */
    public static boolean hasSummary(StreamItem item) {
        return item != null && !TextUtils.isEmpty(item.getSummary());
    }

    public static boolean isNullOrEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    /** Holds the stream's presenter. */
    public static final class Component {
        private final StreamPresenter streamPresenter = new StreamPresenter();

        public StreamPresenter getStreamPresenter() {
            return streamPresenter;
        }
    }
}
