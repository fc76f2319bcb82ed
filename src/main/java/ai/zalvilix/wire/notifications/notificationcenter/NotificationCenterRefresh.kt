/*
 * Calls refresh on the notification feed and, unlike the pull-to-refresh function, does not scroll
 * the list.
 */
package ai.zalvilix.wire.notifications.notificationcenter

import ai.zalvilix.wire.common.feed.Feed

internal suspend fun refreshNotificationCenter(feed: Feed<NotificationItem>) {
    feed.refresh()
}
