package com.yahoo.doubleplay.settings.repository

import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.settings.data.entity.AutoSubscribeMode
import com.yahoo.doubleplay.settings.data.service.NotificationCategoriesApi
import com.yahoo.doubleplay.settings.model.NotificationCategoriesModel
import com.yahoo.doubleplay.settings.model.NotificationCategoryItem
import io.reactivex.rxjava3.core.Single

/**
 * Asks the notification categories service for the categories of the features that are on. A
 * category is subscribed when the service subscribes users to it on its own (any mode but none).
 */
class NotificationCategoriesRepositoryImpl(
    private val api: NotificationCategoriesApi,
    private val featureFlags: NewsFeatureFlags
) : NotificationCategoriesRepository {

    override fun getNotificationCategories(): Single<NotificationCategoriesModel> =
        api.getNotificationCategories(sequence { yieldFeatures(featureFlags) }.joinToString(","))
            .map { response ->
                NotificationCategoriesModel(
                    response.result?.notificationTypes.orEmpty().mapIndexed { index, category ->
                        NotificationCategoryItem(
                            category.notificationTag,
                            category.label,
                            category.description,
                            category.unsubscribable,
                            category.autoSubscribeMode != null && category.autoSubscribeMode != AutoSubscribeMode.NONE,
                            index,
                            category.id
                        )
                    }
                )
            }
}
