/*
 * Hands out the notification categories as one Single, which either emits the model or fails.
 */
package com.yahoo.doubleplay.settings.repository

import com.yahoo.doubleplay.settings.model.NotificationCategoriesModel
import io.reactivex.rxjava3.core.Single

interface NotificationCategoriesRepository {
    fun getNotificationCategories(): Single<NotificationCategoriesModel>
}
