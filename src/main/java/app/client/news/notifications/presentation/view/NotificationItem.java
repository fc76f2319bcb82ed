package app.client.news.notifications.presentation.view;

/** A notification that the list's action handler and tracking are handed. */
public interface NotificationItem {
}
