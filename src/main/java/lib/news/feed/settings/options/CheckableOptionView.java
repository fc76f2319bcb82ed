package lib.news.feed.settings.options;

import android.widget.Checkable;

/** An option of a notification settings group: checkable, and naming the category type it stands for. */
public interface CheckableOptionView extends Checkable {
    int getType();
}
