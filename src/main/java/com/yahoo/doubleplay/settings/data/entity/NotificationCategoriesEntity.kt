/*
 * Holds a deserialized list of notification category entities.
 */
package com.yahoo.doubleplay.settings.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class NotificationCategoriesEntity(
    val notificationTypes: List<NotificationCategoryEntity>
)
