package lib.news.feed.settings.options;

import android.view.View;

/** Told which option of a notification settings group the user picked, and its category type. */
public interface NotificationOptionListener {
    void onOptionSelected(View view, int type);
}
