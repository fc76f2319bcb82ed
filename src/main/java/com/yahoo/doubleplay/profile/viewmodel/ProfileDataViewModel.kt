package com.yahoo.doubleplay.profile.viewmodel

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.ads.internal.client.IoToMainTransformer
import com.yahoo.doubleplay.account.AccountManagerAdapter
import com.yahoo.doubleplay.common.login.LoginHelper
import com.yahoo.doubleplay.common.util.Disposables.disposeQuietly
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.common.util.Streams.combine
import com.yahoo.doubleplay.history.db.HistoryRepository
import com.yahoo.doubleplay.history.network.HistoryInteractor
import com.yahoo.doubleplay.notifications.domain.NotificationsReadStatusService
import com.yahoo.doubleplay.notifications.domain.interactor.NotificationsInteractor
import com.yahoo.doubleplay.notifications.push.domain.PushNotificationHandler
import com.yahoo.doubleplay.profile.databinding.FailureStreamItem
import com.yahoo.doubleplay.profile.databinding.FooterItem
import com.yahoo.doubleplay.profile.databinding.HeaderItem
import com.yahoo.doubleplay.profile.databinding.ProfileState
import com.yahoo.doubleplay.profile.databinding.StateType
import com.yahoo.doubleplay.settings.repository.NotificationCategoriesRepository
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType.HISTORY_FAILURE_STATE
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType.NOTIFICATION_FAILURE_STATE
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType.PROFILE_HISTORY_FOOTER
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType.PROFILE_HISTORY_HEADER
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType.PROFILE_NOTIFICATIONS_FOOTER
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType.PROFILE_NOTIFICATIONS_HEADER
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import com.yahoo.mobile.client.android.yahoo.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber
import io.reactivex.rxjava3.schedulers.Schedulers

const val MAX_ITEMS_TO_SHOW_BEFORE_FOOTER: Int = 5

class ProfileDataViewModel constructor(
    private val notificationInteractor: NotificationsInteractor,
    private val historyInteractor: HistoryInteractor,
    private val historyRepository: HistoryRepository,
    private val sharedStore: SharedStore,
    private val accountManagerAdapter: AccountManagerAdapter,
    notificationsReadStatusService: NotificationsReadStatusService,
    private val notificationCategoriesRepository: NotificationCategoriesRepository,
    private val logger: Logger,
    private val pushNotificationHandler: PushNotificationHandler,
    private val userManager: LoginHelper,
    context: Context
) : ViewModel() {
    private var historyCountSubscription: Disposable? = null
    private var notificationsObserver: ConsumerSingleObserver<List<StreamItem>>? = null
    private var historySubscription: Disposable? = null
    private val notificationsReadSubscription: Disposable
    private var notificationsSubscriber: LambdaSubscriber<*>? = null
    private var userSubscription: Disposable? = null
    /**
     * Titles are resolved once from resources at construction. Any type that is missing from this
     * map falls back to an empty title.
     */
    private val streamItemTitles: Map<StreamItemType, String> = mapOf(
        PROFILE_NOTIFICATIONS_HEADER to context.resources.getString(R.string.my_alerts),
        PROFILE_HISTORY_HEADER to context.resources.getString(R.string.recently_viewed),
        PROFILE_NOTIFICATIONS_FOOTER to context.resources.getString(R.string.all_alerts),
        PROFILE_HISTORY_FOOTER to context.resources.getString(R.string.view_history)
    )
    val profileState = MutableLiveData<ProfileState>()
    private val unreadCount = MutableLiveData<Int>()
    val notificationItems = MutableLiveData<List<StreamItem>>()
    val historyItems = MutableLiveData<List<StreamItem>>()

    private val sharedStoreListener = ProfileSharedStoreListener(this)

    private fun loadNotifications() {
        // When system notifications are off, the fetch is skipped and a disabled placeholder is
        // shown instead.
        if (NotificationManagerCompat.from(pushNotificationHandler.appContext).areNotificationsEnabled()) {
            // Any in-flight fetch is disposed first so a slower older response cannot overwrite a
            // newer one.
            notificationsObserver?.dispose()
            notificationsObserver =
                notificationInteractor.getNotifications(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(ConsumerSingleObserver(
                        {
                            if (it.isNotEmpty()) {
                                notificationItems.postValue(withNotificationsHeaderAndFooter(it))
                            } else {
                                notificationItems.postValue(stateItems(StateType.EMPTY))
                            }
                        },
                        {
                            notificationItems.postValue(stateItems(StateType.ERROR))
                            logger.log(it)
                        }
                    ))
        } else {
            notificationItems.postValue(stateItems(StateType.DISABLED))
        }
    }

    /**
     * These placeholder items are created lazily and reused, so their ids stay stable across
     * repeated posts of the same state.
     */
    private val notificationErrorStreamItem by lazy {
        FailureStreamItem(
            "ERRORNOTIFICATION_FAILURE_STATE",
            NOTIFICATION_FAILURE_STATE,
            StateType.ERROR
        )
    }
    private val notificationsDisabledStreamItem by lazy {
        FailureStreamItem(
            "DISABLEDNOTIFICATION_FAILURE_STATE",
            NOTIFICATION_FAILURE_STATE,
            StateType.DISABLED
        )
    }
    private val notificationEmptyStreamItem by lazy {
        FailureStreamItem(
            "EMPTYNOTIFICATION_FAILURE_STATE",
            NOTIFICATION_FAILURE_STATE,
            StateType.EMPTY
        )
    }
    private val historyErrorStreamItem by lazy {
        FailureStreamItem("ERRORHISTORY_FAILURE_STATE", HISTORY_FAILURE_STATE, StateType.ERROR)
    }

    private val historyEmptyStreamItem by lazy {
        FailureStreamItem("EMPTYHISTORY_FAILURE_STATE", HISTORY_FAILURE_STATE, StateType.EMPTY)
    }

    init {
        notificationsReadStatusService.start()
        notificationsReadSubscription = notificationsReadStatusService.unreadCountChanges
            .compose(IoToMainTransformer())
            .subscribe({
                // The unread count is converted to Int before posting, and it also seeds the
                // header badge the next time notification items are built.
                unreadCount.postValue(it.toInt())
            }, {
                val exception = "Error occurred observing notification read status changes"
                // On a stream error the badge falls back to zero so the header never shows a stale
                // count.
                unreadCount.postValue(0)
                logger.log(Throwable(exception, it))
            })

        // Notifications load once right away, and the category stream below reloads them on later
        // changes.
        loadNotifications()

        notificationsSubscriber =
            notificationCategoriesRepository.observeCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Every category change (and even an error from the category stream)
                        // re-checks system permission, because the user may have turned
                        // notifications off outside the app.
                        if (NotificationManagerCompat.from(pushNotificationHandler.appContext).areNotificationsEnabled()) {
                            loadNotifications()
                        } else {
                            notificationItems.postValue(stateItems(StateType.DISABLED))
                        }
                    },
                    {
                        if (NotificationManagerCompat.from(pushNotificationHandler.appContext).areNotificationsEnabled()) {
                            loadNotifications()
                        } else {
                            notificationItems.postValue(stateItems(StateType.DISABLED))
                        }
                    }
                ) as LambdaSubscriber<*>
        // The listener is registered here and removed in onCleared, and the two must stay paired
        // to avoid leaking this ViewModel.
        sharedStore.register(sharedStoreListener)

        // userSubscription is always null at this point during init, so this dispose has no
        // effect.
        disposeQuietly(userSubscription)
        userSubscription = userManager.observeUser()
            .compose(IoToMainTransformer())
            .subscribe(
                {
                    // Each user change drops the previous history query before starting a new one,
                    // so results from a prior account never post after a switch.
                    historySubscription?.dispose()
                    // This query sets no schedulers here, and postValue lets its callbacks deliver
                    // from any thread.
                    historySubscription = historyInteractor.getHistory().subscribe({ history ->
                        historyItems.postValue(
                            if (history.isEmpty()) historyItemsFor(StateType.EMPTY)
                            else withHistoryHeaderAndFooter(history, history.size)
                        )
                    }, {
                        historyItems.postValue(historyItemsFor(StateType.ERROR))
                    })
                },
                {
                    // If the user stream fails, history shows the error placeholder and any
                    // pending query is cancelled.
                    historySubscription?.dispose()
                    historyItems.postValue(historyItemsFor(StateType.ERROR))
                }
            )
    }

    private fun withNotificationsHeaderAndFooter(streamItems: List<StreamItem>): java.util.ArrayList<StreamItem> {
        val items: java.util.ArrayList<StreamItem> = arrayListOf()
        items.addAll(streamItems)
        val notificationsHeaderItem = HeaderItem(
            PROFILE_NOTIFICATIONS_HEADER.toString(),
            PROFILE_NOTIFICATIONS_HEADER,
            streamItemTitles[PROFILE_NOTIFICATIONS_HEADER] ?: "",
            unreadCount.value
        )
        items.add(0, notificationsHeaderItem)
        // Once the header is prepended, a footer is added only past five items. Seven items (the
        // header plus six notifications) get a footer; six (the header plus five) do not.
        if (items.size > MAX_ITEMS_TO_SHOW_BEFORE_FOOTER + 1) { // + 1 because of header
            val notificationFooterItem = FooterItem(
                streamItemType = PROFILE_NOTIFICATIONS_FOOTER,
                subType = PROFILE_NOTIFICATIONS_FOOTER.toString(),
                title = streamItemTitles[PROFILE_NOTIFICATIONS_FOOTER] ?: ""
            )
            items.add(notificationFooterItem)
        }
        return items
    }

    private fun withHistoryHeaderAndFooter(streamItems: List<StreamItem>, historySize: Int?): java.util.ArrayList<StreamItem> {
        val items: java.util.ArrayList<StreamItem> = arrayListOf()
        items.addAll(streamItems)
        val historyHeaderItem = HeaderItem(
            PROFILE_HISTORY_HEADER.toString(),
            PROFILE_HISTORY_HEADER,
            streamItemTitles[PROFILE_HISTORY_HEADER] ?: "",
            0
        )
        items.add(0, historyHeaderItem)
        // Unlike notifications, this compares the passed size rather than the list length, so the
        // header is not counted. Passing 0 or null never adds a footer, which is how the empty and
        // error states stay footer-free.
        if (historySize != null && historySize > MAX_ITEMS_TO_SHOW_BEFORE_FOOTER) {
            val historyFooterItem = FooterItem(
                streamItemType = PROFILE_HISTORY_FOOTER,
                subType = PROFILE_HISTORY_FOOTER.toString(),
                title = streamItemTitles[PROFILE_HISTORY_FOOTER] ?: ""
            )
            items.add(historyFooterItem)
        }
        return items
    }

    private fun stateItems(type: StateType): java.util.ArrayList<StreamItem> {
        val list: java.util.ArrayList<StreamItem> = when (type) {
            // Each non-data state is a single placeholder row under the same notifications header,
            // and the footer never appears because the list holds only two items.
            StateType.EMPTY -> withNotificationsHeaderAndFooter(listOf(notificationEmptyStreamItem))
            StateType.ERROR -> withNotificationsHeaderAndFooter(listOf(notificationErrorStreamItem))
            StateType.DISABLED -> withNotificationsHeaderAndFooter(listOf(notificationsDisabledStreamItem))
        }

        return list
    }

    /**
     * Emits whenever any of the notifications, history or unread-count sources changes.
     */
    val combinedItems = combine(notificationItems, historyItems, unreadCount)

    private fun historyItemsFor(type: StateType): List<StreamItem> {
        return when (type) {
            // History has no disabled state, so it yields an empty list with no header.
            StateType.DISABLED -> listOf()
            StateType.EMPTY -> withHistoryHeaderAndFooter(listOf(historyEmptyStreamItem), 0)
            StateType.ERROR -> {
                withHistoryHeaderAndFooter(listOf(historyErrorStreamItem), 0)
            }
        }
    }

    /**
     * Every subscription is released here along with the store listener. disposeQuietly tolerates
     * the nullable fields that may never have been set.
     */
    override fun onCleared() {
        super.onCleared()
        disposeQuietly(historyCountSubscription)
        disposeQuietly(notificationsObserver)
        disposeQuietly(notificationsSubscriber)
        disposeQuietly(historySubscription)
        disposeQuietly(userSubscription)
        disposeQuietly(notificationsReadSubscription)
        sharedStore.unregister(sharedStoreListener)
    }
}
