/*
 * Loads the current context's notifications in the background and posts them to notifications.
 */
package landaZo.core.presentation.flow.notifications

internal fun NotificationsViewModel.readNotifications() {
    execute {
        notifications.postValue(
            readNotificationsUseCase.execute(getContextId())
        )
    }
}
