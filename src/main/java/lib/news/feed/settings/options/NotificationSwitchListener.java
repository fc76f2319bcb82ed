package lib.news.feed.settings.options;

import android.view.View;

/** Told when a notification setting's switch changes: the setting's name (the view's tag) and its new state. */
public interface NotificationSwitchListener {
    void onSwitchChanged(View view, String setting, boolean isChecked);
}
