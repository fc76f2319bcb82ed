/*
 * Fetches the signed-in user's notification history and turns it into sectioned rows for a
 * NotificationsView. load cancels any running request, reads the account guid from the token
 * store, calls the service on an IO thread, and hands the result to the view on the main thread.
 * JSON items are decoded into concrete entity classes by their "type" field through ENTITIES,
 * mapped to display models, then split into a today and an older section.
 */
package app.client.news.notifications.presentation.presenter

import android.content.Context
import app.client.news.notifications.presentation.model.NotificationEntry
import app.client.news.notifications.presentation.view.NotificationsView
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.notifications.data.entity.*
import com.yahoo.doubleplay.notifications.data.service.NotificationsApi
import com.yahoo.doubleplay.notifications.presentation.model.NewsNotificationItem
import com.yahoo.doubleplay.notifications.presentation.model.UserActionType
import com.yahoo.doubleplay.notifications.presentation.model.UserActivityNotification
import com.yahoo.doubleplay.notifications.presentation.view.NotificationModel
import com.yahoo.doubleplay.stream.presentation.model.Author
import com.yahoo.ynews.nativeauth.appauth.AppAuthManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * Loads the signed-in user's notification history from the notifications service (at the news
 * SDK's base URL) and shows it, today's first under their label, then the older ones; items of a
 * type that the list has no row for are left out. Signed out, or with nothing to show, the view
 * shows its empty state.
 */
class NotificationsLoader(private val view: NotificationsView, private val context: Context) {
    /**
     * The running request is kept so that the next load disposes it first, and a stale response
     * never reaches the view.
     */
    private var request: Disposable? = null

    fun load() {
        request?.dispose()
        // With no stored token or no guid, the view shows its empty state without showLoading and
        // no request is made.
        val guid = AppAuthManager(context).tokenStore.j()?.guid ?: return view.showEmptyState()
        view.showLoading()
        // Every entity type's id is sent comma-joined, with 0 as the last argument. Errors from
        // the call or the mapping go to showError, and an empty row list shows the empty state.
        request = api().getMyNotifications(guid, NotificationItemEntityType.values().joinToString(",") { it.id }, 0)
            .map { entries(it.items?.notificationItems.orEmpty().filterNotNull()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.isEmpty()) view.showEmptyState() else view.showNotifications(it) }, view::showError)
    }

    private fun api(): NotificationsApi {
        // A missing or non-primitive "type", or one absent from ENTITIES, decodes to null, which
        // load then drops with filterNotNull.
        val items = JsonDeserializer { json, _, gson ->
            val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            ENTITIES.entries.firstOrNull { it.key.id == type }?.let { gson.deserialize<NotificationItemEntity>(json, it.value) }
        }
        return Retrofit.Builder()
            .baseUrl(YConfigParameters(null).baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(NotificationItemEntity::class.java, items).create()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(NotificationsApi::class.java)
    }

    companion object {
        private val ENTITIES = mapOf(
            NotificationItemEntityType.POST to PostActivityNotificationItemEntity::class.java,
            NotificationItemEntityType.COMMENT to CommentActivityNotificationItemEntity::class.java,
            NotificationItemEntityType.REPLY to ReplyActivityNotificationItemEntity::class.java,
            NotificationItemEntityType.BREAKING_NEWS to BreakingNewsNotificationItemEntity::class.java,
            NotificationItemEntityType.NEWS_APP_BREAKING_NEWS to NewsAppBreakingNewsNotificationItemEntity::class.java,
            NotificationItemEntityType.NEWS_APP_HEADLINES to NewsAppHeadlinesNewsNotificationItemEntity::class.java,
            NotificationItemEntityType.NEWS_APP_KMITK to NewsAppKeepMeInTheKnowNotificationItemEntity::class.java,
            NotificationItemEntityType.TRENDING_NEWS to TrendingNewsNotificationItemEntity::class.java,
            NotificationItemEntityType.STORY_LINE to StoryLineNotificationItemEntity::class.java
        )

        /** The list's rows: each section (0 today, 1 older, by the items' lastUpdate in seconds) under its label. */
        fun entries(items: List<NotificationItemEntity>): List<NotificationEntry> {
            val zone = ZoneId.systemDefault()
            // An item is today's when its lastUpdate, read as epoch seconds, falls on the current
            // local date. For example, 23:30 yesterday goes to the older section. partition keeps
            // the service order within each section.
            val (today, older) = items.partition { Instant.ofEpochSecond(it.lastUpdate).atZone(zone).toLocalDate() == LocalDate.now(zone) }
            return listOf(today, older).withIndex().flatMap { (section, group) ->
                val models = group.map(::model)
                // An empty section gets no label row. A section of n items becomes n+1 rows, with
                // the label carrying the first model.
                if (models.isEmpty()) emptyList()
                else listOf(NotificationEntry(models[0], section, true)) + models.map { NotificationEntry(it, section, false) }
            }
        }

        /**
         * News entities get a title, summary and category, and activity entities get authors and
         * an action. Any other entity becomes a bare NotificationModel. Every result gets the
         * entity's type.
         */
        private fun model(item: NotificationItemEntity): NotificationModel = when (item) {
            is NewsNotificationItemEntity -> NewsNotificationItem().apply {
                title = item.notificationTitle
                summary = item.notificationSummary
                category = item.categoryLabel
            }
            is PostActivityNotificationItemEntity ->
                (if (item is ReplyActivityNotificationItemEntity) UserActivityNotification() else NotificationModel()).apply {
                    authors = item.userActions.mapNotNull { it.author }.map { Author(it.id, it.displayName, it.imageUrl, it.byline) }
                    // Only the first user action sets the type, matched by name ignoring case. No
                    // actions or an unknown name leaves it null.
                    actionType = UserActionType.values().firstOrNull { it.name.equals(item.userActions.firstOrNull()?.action, true) }
                    comment = (item as? CommentActivityNotificationItemEntity)?.comment?.messageId
                }
            else -> NotificationModel()
        }.apply { type = item.type }
    }
}
