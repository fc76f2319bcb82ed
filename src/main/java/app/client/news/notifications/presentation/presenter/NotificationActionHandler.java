/*
 * Declares the three callbacks that a notification row reports: selected, clicked at a stream
 * position, and its action clicked. It also provides a do-nothing implementation to use until a
 * real handler is given.
 */
package app.client.news.notifications.presentation.presenter;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

import app.client.news.notifications.presentation.view.NotificationItem;

/** What the user does on a notification of the list. */
public interface NotificationActionHandler {
    /**
     * The adapter starts with this handler, so a row bound before a handler is assigned can call
     * it without a null check.
     */
    NotificationActionHandler NO_OP = new NotificationActionHandler() {
        @Override
        public void onNotificationSelected(NotificationItem notification) {
        }

        @Override
        public void onNotificationClicked(NotificationItem notification, StreamPosition streamPosition) {
        }

        @Override
        public void onNotificationActionClicked(NotificationItem notification) {
        }
    };

    void onNotificationSelected(NotificationItem notification);

    void onNotificationClicked(NotificationItem notification, StreamPosition streamPosition);

    void onNotificationActionClicked(NotificationItem notification);
}
