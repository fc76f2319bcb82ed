package lib.news.feed;

import com.yahoo.mobile.client.android.yahoo.R;

/** The style attributes of the notification settings views, at the indices that each view reads. */
public final class ViewStyleable {
    private ViewStyleable() {}

    /** 0 description, 1 title. */
    public static final int[] NotificationSettingsSwitch = {
            R.attr.notificationDescription, R.attr.notificationTitle
    };

    /** 0 enabled, 1 checked (the framework's, unread), 2 description, 3 title, 4 type. */
    public static final int[] PushNotificationCategoryButton = {
            android.R.attr.enabled, android.R.attr.checked,
            R.attr.categoryDescription, R.attr.categoryTitle, R.attr.categoryType
    };
}
