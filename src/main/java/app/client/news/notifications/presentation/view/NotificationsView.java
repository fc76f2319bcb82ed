/*
 * The loader calls showLoading when a request starts, then one of showNotifications,
 * showEmptyState or showError, on the main thread.
 */
package app.client.news.notifications.presentation.view;

import app.client.news.notifications.presentation.model.NotificationEntry;

import java.util.List;

/** What the notifications presenter shows. */
public interface NotificationsView {
    void showEmptyState();

    void showLoading();

    void showNotifications(List<NotificationEntry> notificationList);

    void showError(Throwable error);

    void showLoadMoreError(Throwable error);
}
