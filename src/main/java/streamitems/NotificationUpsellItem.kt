package streamitems

import com.yahoo.doubleplay.settings.model.NotificationCategoryItem

/** The stream's notification upsell: its slot, the categories that it offers and the topic that it stands in. */
class NotificationUpsellItem(val config: Config, val items: List<NotificationCategoryItem>, val topicId: String) {
    /** Where the upsell stands in the stream. */
    class Config(val position: Int)
}
