package com.yahoo.widget;

import android.app.Activity;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The popups shown over each activity, so that a view going away (an ad placement detached from
 * its window) can dismiss what it showed over its activity.
 */
public final class PopupManager {
    private static final PopupManager INSTANCE = new PopupManager();

    private final WeakHashMap<Activity, List<PopupWindow>> popups = new WeakHashMap<>();

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /** Records {@code popup} as shown over {@code activity}. */
    public synchronized void add(Activity activity, PopupWindow popup) {
        List<PopupWindow> shown = popups.get(activity);
        if (shown == null) {
            shown = new ArrayList<>();
            popups.put(activity, shown);
        }
        shown.add(popup);
    }

    /** Dismisses every popup shown over {@code activity}. */
    public synchronized void dismiss(Activity activity) {
        List<PopupWindow> shown = popups.remove(activity);
        if (shown == null) {
            return;
        }
        for (PopupWindow popup : new ArrayList<>(shown)) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
