/*
 * Describes one notification category as deserialized; subscriptionTopics and autoSubscribeMode
 * are nullable, so code reading them must handle null.
 */
package com.yahoo.doubleplay.settings.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class NotificationCategoryEntity(
    val notificationTag: String,
    val id: String,
    val label: String,
    val description: String,
    val subscriptionTopics: List<String>?,
    val autoSubscribeMode: AutoSubscribeMode?,
    val unsubscribable: Boolean
)
