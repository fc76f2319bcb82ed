package com.yahoo.doubleplay.settings.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

/** The notification categories service's answer: its categories under "result". */
@ApiSerializable
data class NotificationCategoriesResponse(
    val result: NotificationCategoriesEntity?
)
