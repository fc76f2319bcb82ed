package app.shared.core;

import android.view.View;

import java.util.Collection;

/** Helpers of the related posts' views. */
public final class ViewUtils {
    private ViewUtils() {}

    /** Shows or hides (GONE) the view; a missing view is left alone. */
    public static void setVisible(View view, boolean visible) {
        lib.news.app.ViewUtils.setVisible(view, visible);
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        setVisible(view, visible);
    }

    /** Shows or hides the view, which keeps its place when hidden (INVISIBLE). */
    public static void setVisibleOrInvisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }
}
