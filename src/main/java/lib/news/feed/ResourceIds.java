package lib.news.feed;

import com.yahoo.mobile.client.android.yahoo.R;

/** The ids of the notification settings views' children, under the names that the views use. */
public final class ResourceIds {
    private ResourceIds() {}

    public static final int title = R.id.title;
    public static final int description = R.id.description;
    public static final int notification_switch = R.id.notification_switch;
    public static final int notification_category = R.id.notification_category;
    public static final int notification_category_desc = R.id.notification_category_desc;
}
