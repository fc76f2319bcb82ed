/*
 * Marks one notification read through the view model's use case, passing the context id with the
 * notification's entity id and type.
 */
package landaZo.core.presentation.flow.notifications

import landaZo.core.domain.model.Notification
import landaZo.core.domain.usecase.MarkAsReadNotificationUseCase

internal fun NotificationsViewModel.markNotificationAsRead(notification: Notification) {
    execute {
        markAsReadUseCase.execute(
            MarkAsReadNotificationUseCase.Params(getContextId(), notification.entityId, notification.type)
        )
    }
}
