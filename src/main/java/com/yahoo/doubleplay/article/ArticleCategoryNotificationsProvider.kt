/*
 * Picks the notification categories an article can offer to follow, and keeps them across
 * parcelling by writing only its cached category list. The first fetch, when the cache is empty,
 * loads every category from the repository. It keeps the unfollowed one whose notification id
 * matches, adds a second unfollowed one when the upsell flag is TYPE_A, and caches the result.
 * Later fetches refresh the cached categories from the repository and the latest settings event,
 * dropping followed ones except those already emitted for the same uuid. Dependencies come from
 * the component holder at construction, so it must be set up before any instance, including one
 * built from a parcel.
 */
package com.yahoo.doubleplay.article

import android.os.Parcel
import android.os.Parcelable
import com.valsatec.article.ui.constants.ArticleNotificationUpsellTypes
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.settings.model.NotificationCategoryItem
import com.yahoo.doubleplay.settings.repository.NotificationCategoriesRepository
import di.ComponentHolder
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import modules.ProviderModule

class ArticleCategoryNotificationsProvider(
    articleNotificationCategories: List<NotificationCategoryItem> = emptyList(),
) : Parcelable {


    /**
     * Cached categories from the last first-path fetch or from a parcel; while this is empty, each
     * fetch takes the repository-selection branch below.
     */
    private var categories: List<NotificationCategoryItem> = articleNotificationCategories

    // Category uuids last emitted for each article uuid
    private val previousItemsByUuid = ConcurrentHashMap<String, List<String>>()

    lateinit var notificationCategoriesRepository: NotificationCategoriesRepository

    lateinit var settingsEventListener: SettingsEventListener

    lateinit var featureFlags: NewsFeatureFlags

    init {
        val component = ComponentHolder.getComponent()
            .plus(ProviderModule())
            .appComponent
        notificationCategoriesRepository = component.notificationCategoriesRepositoryProvider.get()
        settingsEventListener = component.settingsEventListenerProvider.get()
        featureFlags = component.newsFeatureFlagsProvider.get()
    }

    /**
     * Writes the count first and then each item, the order that CREATOR reads them back in.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(categories.size)
        categories.forEach { it.writeToParcel(out, flags) }
    }

    override fun describeContents() = 0

    fun fetchNotificationCategories(
        categoryNotificationId: String,
        uuid: String
    ): Single<List<NotificationCategoryItem>> {

        // An empty id yields an empty list without touching the repository, the cache or the
        // per-uuid history.
        if (categoryNotificationId.isEmpty()) {
            return Single.just(listOf())
        }

        val result = when {
            categories.isNotEmpty() -> {
                val nextCategoryChipsSingle = notificationCategoriesRepository.getAll()
                // Waits for both sources; the settings stream gives its first distinct event, or a
                // default SettingsEventData if it completes without emitting.
                Single.zip(
                    nextCategoryChipsSingle,
                    settingsEventListener.settingsEventObservable
                        .hide()
                        .distinctUntilChanged()
                        .first(SettingsEventData())
                ) { categoriesData, eventData ->
                    val updatedList = categories.mapNotNull { category ->
                        categoriesData.items.firstOrNull { it.uuid == category.uuid }
                    }
                    // The zip function returns a Single, which the flatMap below unwraps.
                    Single.just(
                        if (uuid == eventData.uuid) {
                            // Only when the settings event is for this uuid do earlier emitted
                            // categories survive being followed. For example, with [a, b] emitted
                            // before and a now followed, a and b are kept, while another followed
                            // category c is dropped.
                            val previousItems = previousItemsByUuid.getOrPut(uuid) { emptyList() }
                            if (previousItems.isNotEmpty()) {
                                updatedList.filter { it.uuid in previousItems || !it.isFollowed }
                            } else {
                                updatedList.filter { !it.isFollowed }
                            }
                        } else {
                            // A settings event for another uuid, or the default event, drops every
                            // followed category.
                            updatedList.filter { !it.isFollowed }
                        }
                    )
                }.flatMap { it }
                    .doOnSuccess { categories ->
                        previousItemsByUuid[uuid] = categories.map { it.uuid }
                    }
            }
            else -> {
                notificationCategoriesRepository.getAll()
                    .map { it.items }
                    .map { items ->
                        val followedCategory = items.find {
                            // Takes the first unfollowed category with this notification id; if
                            // there is none, an empty list is emitted and cached, so the next call
                            // runs this branch again.
                            it.notificationId == categoryNotificationId && !it.isFollowed
                        } ?: return@map emptyList()

                        if (featureFlags.articleNotificationUpsellType.value() == ArticleNotificationUpsellTypes.TYPE_A) {
                            // The secondary chip is the first other unfollowed category in
                            // repository order, and may be absent.
                            val secondaryCategory = items.firstOrNull {
                                it.uuid != followedCategory.uuid && !it.isFollowed
                            }
                            listOfNotNull(followedCategory, secondaryCategory)
                        } else {
                            listOf(followedCategory)
                        }
                    }
                    .doOnSuccess { categories ->
                        this.categories = categories
                        // Records what was emitted so a later call for the same uuid can keep
                        // these entries once they are followed.
                        previousItemsByUuid[uuid] = categories.map { it.uuid }
                    }
            }
        }
        // Repository and settings work is subscribed on the io scheduler.
        return result.subscribeOn(Schedulers.io())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleCategoryNotificationsProvider?> =
            object : Parcelable.Creator<ArticleCategoryNotificationsProvider?> {
                override fun createFromParcel(parcel: Parcel): ArticleCategoryNotificationsProvider {
                    // Reads the count and then exactly that many items; the constructor runs the
                    // component injection in init again.
                    return ArticleCategoryNotificationsProvider(articleNotificationCategories = (0 until parcel.readInt())
                        .map { NotificationCategoryItem.CREATOR.createFromParcel(parcel) }
                    )
                }

                override fun newArray(size: Int): Array<ArticleCategoryNotificationsProvider?> =
                    arrayOfNulls(size)
            }
    }
}
