/*
 * Holds the notifications screen's list and derives its unread badge from it. Setting
 * notifications is the only input; the counter follows through a LiveData map. The two use cases
 * are exposed for callers, and nothing here invokes them.
 */
package landaZo.core.presentation.flow.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.Notification
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.MarkAsReadNotificationUseCase
import landaZo.core.domain.usecase.notifications.ReadNotificationsUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.CoroutineDispatchers

/** The notifications screen: the user's notifications and how many of them are unread. */
internal class NotificationsViewModel(
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: CoroutineDispatchers,
    getConfigUseCase: GetConfigUseCase,
    resourceProvider: ResourceProvider,
    val readNotificationsUseCase: ReadNotificationsUseCase,
    val markAsReadUseCase: MarkAsReadNotificationUseCase,
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider) {
    /**
     * The count is kept as a String, ready to display.
     */
    class NotificationCounter(val totalCount: String)

    /**
     * Each value posted here recomputes the counter while it is observed: three items with one
     * read give "2", and an empty list gives "0".
     */
    val notifications = MutableLiveData<List<Notification>>()

    /** The unread count of the notifications last read. */
    val notificationCounter: LiveData<NotificationCounter> =
        notifications.map { list -> NotificationCounter(list.count { !it.isRead }.toString()) }
}
