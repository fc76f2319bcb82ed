package com.yahoo.doubleplay.settings.model

/** The notification categories that the service offers; [items] lists them in their order. */
data class NotificationCategoriesModel(val categories: List<NotificationCategoryItem>) {
    val items: List<NotificationCategoryItem>
        get() = categories.sortedBy { it.order }
}
