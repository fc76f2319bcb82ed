/*
 * Turns an article's notification categories into at most one module item for the upsell module.
 * It fetches categories through a provider it owns and maps them to module items. It returns the
 * first one only if it is unfollowed, otherwise null. A disabled config, a missing article uuid or
 * a failed fetch all lead to null.
 */
package com.yahoo.doubleplay.article

import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.common.util.Logging
import com.yahoo.doubleplay.settings.model.NotificationCategoryItem
import kotlinx.coroutines.rx3.await
import modulecallback.ModuleCallback
import moduleitem.ModuleItem

class ArticleNotificationUpsellModuleCallback(
    private val articleUuid: String?,
    private val yConfigParameters: YConfigParameters,
    private val logging: Logging
) : ModuleCallback {

    /**
     * One provider per callback, so its category cache and per-uuid history persist across
     * getModuleItem calls.
     */
    private val categoriesProvider = ArticleCategoryNotificationsProvider()

    override suspend fun getModuleItem(uuid: String): ModuleItem? {

        val nonModuleError = "ArticleContentProvider getArticleByUUID failed to fetch Notification Categories"

        val nextCategoryChips = if (!yConfigParameters.notificationUpsellEnabled || articleUuid == null) {
            listOf()
        } else {
            try {
                // articleUuid is passed as the notification id and the requested uuid as the
                // history key.
                categoriesProvider.fetchNotificationCategories(articleUuid, uuid)
                    .await()
            } catch (e: Exception) {
                // Any fetch error is logged with its cause and treated as no categories, so the
                // caller gets null instead of an exception.
                logging.logError(Throwable(nonModuleError, e))
                emptyList()
            }
        }

        val notificationCategoriesModuleItems = nextCategoryChips.map { category: NotificationCategoryItem ->
            ModuleItem(
                category.uuid,
                category.name,
                category.contentId,
                category.isFollowed,
                moduleTapActions = emptyList(),
                clickActions = emptyList()
            )
        }

        // Only the first category is used; the rest of the list is discarded.
        val notificationCategoryItem = notificationCategoriesModuleItems.firstOrNull()?.takeIf { !it.isFollowed }
        if (notificationCategoryItem == null) {
            return null
        }

        return notificationCategoryItem
    }
}
